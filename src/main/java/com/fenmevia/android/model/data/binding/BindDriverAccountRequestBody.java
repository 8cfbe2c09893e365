/*
 * Carries six string values for an account-binding request. They are set once through the
 * constructor, and since the class has no getters or setters, ordinary code cannot change them
 * afterwards.
 */
package com.fenmevia.android.model.data.binding;

/**
 * 綁定帳號時送給 API 的 request body。
 * 欄位名稱直接對應 API 所需的 body data structure，不需要再透過 @SerializedName
 * 特別以其他名稱訂定。
 */
public class BindDriverAccountRequestBody {

    private String vendorId;
    private String driverId;
    private String vendorToken;
    private String nickname;
    private String avatarPicture;
    private String publishStatus;


    /**
     * Every argument is stored as given, so a null stays null rather than becoming an empty
     * string.
     */
    public BindDriverAccountRequestBody(String vendorId,
                                        String driverId,
                                        String vendorToken,
                                        String nickname,
                                        String avatarPicture,
                                        String publishStatus) {
        this.vendorId = vendorId;
        this.driverId = driverId;
        this.vendorToken = vendorToken;
        this.nickname = nickname;
        this.avatarPicture = avatarPicture;
        this.publishStatus = publishStatus;
    }
}
