/*
 * Defines the cluster's message objects as static nested classes, each extending PktMsg and
 * passing a LGWClusterMsgType constant to its super constructor so a receiver can tell kinds
 * apart; UserAccount, ServerConnectInfo and FavoriteGroup are plain item holders inside list
 * replies. Requests and their on-prefixed replies share identifiers such as txId, txid or seq, and
 * replies add error fields, with several offering isOK. Many LGW and profile classes replace an
 * omitted, and sometimes empty, input with an Omits sentinel plus a boolean flag, so readers check
 * the flag before the value. Lists, maps and JSON arrays are kept by reference.
 */
package com.jalvirel.rtframework.pkt.lgwcluster;

import com.jalvirel.rtframework.pkt.field.values.Omits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

//======== Message
// 這個是Cluster传递所使用的封包格式。包含其它外部使用的Msg类别，以及部份内部使用的类别。
public class LGWClusterMsg{

    //======与其它app服务和client相关的结构与功能 ========
    static public class Sms extends PktMsg{
        /**
         * The phone number is stored exactly as passed, with no null, trim or format check, and no
         * setter exists, so the value is fixed once the message is built.
         */
        private String phone;

        /**
         * Passing LGWClusterMsgType.Sms to the PktMsg constructor is what marks this object as an
         * SMS request; every message class in this holder follows the same pattern with its own
         * constant.
         */
        public Sms(String phone) {
            super(LGWClusterMsgType.Sms);
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * String concatenation turns a null phone into the text null instead of throwing, so
         * logging a half-filled message is harmless.
         */
        public String toString() {
            return "Sms{" +
                    "phone='" + phone + '\''  +
                    '}';
        }
    }

    static public class SmsVerify extends PktMsg{
        /**
         * Holds a sequence string and a code string; only getters exist, so both are fixed at
         * construction, and neither is checked for null or empty input.
         */
        private String smsSequece;
        private String code;

        public SmsVerify(String smsSequece, String code) {
            super(LGWClusterMsgType.SmsVerify);
            this.smsSequece = smsSequece;
            this.code = code;
        }

        /**
         * Returns the value held in the smsSequece field; the getter and the field are spelled
         * differently, so searching for one name does not find the other.
         */
        public String getSmsSequence() {
            return smsSequece;
        }

        public String getCode() {
            return code;
        }

        /**
         * Both values are wrapped in single quotes but not escaped, so a code containing a quote
         * prints as-is and may make the line look malformed.
         */
        public String toString() {
            return "SmsVerify{" +
                    "smsSequece='" + smsSequece + '\'' +
                    "code='" + code + '\'' +
                    '}';
        }
    }

    /**
     * Reply for an SMS challenge that carries error and errMsg; unlike the user and LGW replies
     * further down it has no isOK helper, so callers inspect getError themselves.
     */
    static public class onSmsChallenge extends PktMsg{
        private String phone;
        private String smsSequence;
        private String code;
        private String error;
        private String errMsg;

        /**
         * All five arguments are Strings, so swapping two of them, for example code and
         * smsSequence, still compiles; keep the order phone, smsSequence, code, error, errMsg.
         */
        public onSmsChallenge(String phone, String smsSequence, String code, String error, String errMsg) {
            super(LGWClusterMsgType.onSmsChallenge);
            this.phone = phone;
            this.smsSequence = smsSequence;
            this.code = code;
            this.error = error;
            this.errMsg = errMsg;
        }

        public String getPhone() {
            return phone;
        }

        public String getSmsSequence() {
            return smsSequence;
        }

        public String getCode() {
            return code;
        }

        public String getError() {
            return error;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Logs phone, sequence and code only; read getError and getErrMsg directly when the
         * outcome of the challenge matters.
         */
        public String toString() {
            return "onSmsChallenge{" +
                    "phone='" + phone + '\'' +
                    "smsSequence='" + smsSequence + '\'' +
                    "code='" + code + '\'' +
                    '}';
        }
    }

    /**
     * Reply reporting an SMS result for a phone and sequence; like onSmsChallenge it exposes error
     * and errMsg without an isOK check.
     */
    static public class onSmsResultUpdate extends PktMsg{
        private String phone;
        private String smsSequence;
        private String error;
        private String errMsg;

        /**
         * Four String parameters in the order phone, smsSequence, error, errMsg; a misordered call
         * compiles and silently mislabels the fields.
         */
        public onSmsResultUpdate(String phone, String smsSequence, String error, String errMsg) {
            super(LGWClusterMsgType.onSmsResultUpdate);
            this.phone = phone;
            this.smsSequence = smsSequence;
            this.error = error;
            this.errMsg = errMsg;
        }

        public String getPhone() {
            return phone;
        }

        public String getSmsSequence() {
            return smsSequence;
        }

        public String getError() {
            return error;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Only phone and sequence reach the log text, so a failed result looks the same as a
         * successful one in this output.
         */
        public String toString() {
            return "onSmsResultUpdate{" +
                    "phone='" + phone + '\'' +
                    "smsSequence='" + smsSequence + '\'' +
                    '}';
        }
    }

    /**
     * Fields here have package access rather than private, so other classes in this package can
     * read and write them directly, bypassing the setters.
     */
    static public class AppServerRegister extends PktMsg{
        String uuid;
        String mac;
        String session;
        String appServerType;

        /**
         * The four String parameters arrive in the order uuid, mac, session, appServerType; since
         * all are Strings, a misplaced argument compiles without complaint.
         */
        public AppServerRegister(String uuid, String mac, String session, String appServerType) {
            super(LGWClusterMsgType.AppServerRegister);
            this.uuid = uuid;
            this.mac = mac;
            this.session = session;
            this.appServerType = appServerType;
        }

        public String getUuid() {
            return uuid;
        }

        public String getMac() {
            return mac;
        }

        public String getSession() {
            return session;
        }

        public String getAppServerType() {
            return appServerType;
        }

        /**
         * Unlike most request classes in this holder, this one is mutable; a change made after the
         * object has been passed elsewhere is visible to every holder of the same reference.
         */
        public void setAppServerType(String appServerType) {
            this.appServerType = appServerType;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }



        /**
         * Prints all four fields in the declared order; null fields appear as the text null.
         */
        public String toString() {
            return "AppServerRegister{" +
                    "uuid='" + uuid + '\'' +
                    "mac='" + mac + '\'' +
                    "session='" + session + '\'' +
                    "appServerType='" + appServerType + '\'' +
                    '}';
        }
    }

    /**
     * Registration reply that adds a server id and error fields to the registration values; like
     * the request, its non-error fields are package-visible.
     */
    static public class onAppServerRegisterResult extends PktMsg{

        String uuid;
        String server_id;
        String mac;
        String session;
        String appServerType;
        private String error;
        private String errMsg;
        /**
         * Parameter order differs from field declaration order: server_id comes fifth, after
         * appServerType, while the field is declared second. For example new
         * onAppServerRegisterResult(u, m, s, t, id, err, msg) stores id in server_id; all seven
         * are Strings, so an id passed in the mac slot compiles.
         */
        public onAppServerRegisterResult(String uuid, String mac, String session, String appServerType, String server_id, String error, String errMsg) {
            super(LGWClusterMsgType.onAppServerRegisterResult);
            this.uuid = uuid;
            this.mac = mac;
            this.session = session;
            this.appServerType = appServerType;
            this.server_id = server_id;
            this.error = error;
            this.errMsg = errMsg;
        }

        public String getUuid() {
            return uuid;
        }

        public String getMac() {
            return mac;
        }

        public String getSession() {
            return session;
        }

        public String getError() {
            return error;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getAppServerType() {
            return appServerType;
        }

        /**
         * Returns server_id; there is no setter for it or for the error fields, so those are fixed
         * at construction while uuid, mac, session and appServerType can be overwritten.
         */
        public String getServerId() {
            return server_id;
        }

        public void setAppServerType(String appServerType) {
            this.appServerType = appServerType;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }


        /**
         * Log lines from this reply begin with the same AppServerRegister prefix as the request;
         * the server_id entry distinguishes them, and error and errMsg are not printed.
         */
        public String toString() {
            return "AppServerRegister{" +
                    "uuid='" + uuid + '\'' +
                    "server_id='" + server_id + '\'' +
                    "mac='" + mac + '\'' +
                    "session='" + session + '\'' +
                    "appServerType='" + appServerType + '\'' +
                    '}';
        }
    }

    /**
     * Account change request; action, type and primary are plain ints whose meaning is not defined
     * in this holder, so callers and handlers must agree on the codes.
     */
    static public class SetUserAccount extends PktMsg{
        private String id;
        private String txid;

        private String broker;
        private String account;
        private int action;
        private int type;
        private int primary;

        /**
         * Seven parameters: two identifiers, broker, account, then the three ints in the order
         * action, type, primary; swapping two of the ints compiles unnoticed.
         */
        public SetUserAccount(String id, String txid, String broker, String account, int action, int type, int primary) {
            super(LGWClusterMsgType.SetUserAccount);
            this.id = id;
            this.txid = txid;
            this.broker = broker;
            this.account = account;
            this.action = action;
            this.type = type;
            this.primary = primary;
        }

        public String getId() {
            return id;
        }

        public String getTxid() {
            return txid;
        }

        public String getBroker() {
            return broker;
        }

        public String getAccount() {
            return account;
        }

        public int getAction() {
            return action;
        }

        public int getType() {
            return type;
        }

        public int getPrimary() {
            return primary;
        }

        /**
         * The int fields are wrapped in quotes like the strings, so action 2 prints as action='2'.
         */
        public String toString() {
            return "SetUserAccount{" +
                    "id='" + id + '\'' +
                    "txid='" + txid + '\'' +
                    "broker='" + broker + '\'' +
                    "account='" + account + '\'' +
                    "action='" + action + '\'' +
                    "type='" + type + '\'' +
                    "primary='" + primary + '\'' +
                    '}';
        }
    }

    /**
     * Query for the accounts of one id; txid carries the caller's transaction id, and the matching
     * reply class below carries the same id and txid fields.
     */
    static public class GetUserAccounts extends PktMsg{
        private String id;
        private String txid;

        public GetUserAccounts(String id, String txid) {
            super(LGWClusterMsgType.GetUserAccounts);
            this.id = id;
            this.txid = txid;
        }

        public String getId() {
            return id;
        }

        public String getTxid() {
            return txid;
        }

        public String toString() {
            return "GetUserAccounts{" +
                    "id='" + id + '\'' +
                    "txid='" + txid + '\'' +
                    '}';
        }
    }

    /**
     * Reply listing accounts; the list is stored as given, so it may be null or empty and the
     * caller's later changes to that list show through getUserAccounts.
     */
    static public class onUserAccountsUpdate extends PktMsg{
        private String id;
        private String txid;
        private List<UserAccount> userAccounts;
        private String error;
        private String errMsg;

        /**
         * The list argument is kept by reference rather than copied; callers that reuse the list
         * after building the message change the message contents.
         */
        public onUserAccountsUpdate(String id, String txid, List<UserAccount> userAccounts, String error, String errMsg) {
            super(LGWClusterMsgType.onUserAccountsUpdate);
            this.id = id;
            this.txid = txid;
            this.userAccounts = userAccounts;
            this.error = error;
            this.errMsg = errMsg;
        }

        public String getId() {
            return id;
        }

        public String getTxid() {
            return txid;
        }

        /**
         * Returns the stored list itself, so modifying it modifies this message.
         */
        public List<UserAccount> getUserAccounts() {
            return userAccounts;
        }

        public String getError() {
            return error;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Item holder for one account entry with public mutable fields and no getters; it has no
         * action field, unlike SetUserAccount, and its broker field is spelled borker.
         */
        static public final class UserAccount {
            public String borker;
            public String account;
            public int type;
            public int primary;

            /**
             * Order is borker, account, type, primary; type and primary are both ints, so swapping
             * them compiles.
             */
            public UserAccount(String borker, String account, int type, int primary) {
                this.borker = borker;
                this.account = account;
                this.type = type;
                this.primary = primary;
            }
        }

        /**
         * The account list is left out of the text, so a log line shows only identifiers and error
         * fields, not how many accounts were returned.
         */
        public String toString() {
            return "onUserAccountsUpdate{" +
                    "id='" + id + '\'' +
                    "txid='" + txid + '\'' +
                    "error='" + error + '\'' +
                    "errMsg='" + errMsg + '\'' +
                    '}';
        }
    }


    /**
     * Reply carrying connection details per broker; the mappings list is kept by reference and may
     * be null or empty as passed.
     */
    static public class onServerMappingUpdate extends PktMsg{

        private String txid;
        private List<ServerConnectInfo> mappings;
        private String error;
        private String errMsg;

        public onServerMappingUpdate(String txid, List<ServerConnectInfo> mappings, String error, String errMsg) {
            super(LGWClusterMsgType.onServerMappingUpdate);
            this.txid = txid;
            this.mappings = mappings;
            this.error = error;
            this.errMsg = errMsg;
        }

        public String getTxid() {
            return txid;
        }

        /**
         * Returns the stored mappings list itself, not a copy.
         */
        public List<ServerConnectInfo> getServerMapping() {
            return mappings;
        }


        public String getError() {
            return error;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Holds two endpoints for one broker, each as host, port and protocol: the app server
         * triple and the counter triple. Fields are public and mutable.
         */
        static public final class ServerConnectInfo {
            public String borker;
            public String appServerIP;
            public int appServerPort;
            public String appServerProtocol;
            public String counterIP;
            public int counterPort;
            public String counterProtocol;

            /**
             * Seven parameters grouped as borker, then appServer IP, port, protocol, then counter
             * IP, port, protocol; the two port ints can be swapped without a compile error.
             */
            public ServerConnectInfo(String borker, String appServerIP, int appServerPort, String appServerProtocol, String counterIP, int counterPort, String counterProtocol) {
                this.borker = borker;
                this.appServerIP = appServerIP;
                this.appServerPort = appServerPort;
                this.appServerProtocol = appServerProtocol;
                this.counterIP = counterIP;
                this.counterPort = counterPort;
                this.counterProtocol = counterProtocol;
            }
        }

        /**
         * Mappings are not printed, only txid and the error fields.
         */
        public String toString() {
            return "onServerMappingUpdate{" +
                    ", txid='" + txid + '\'' +
                    ", error='" + error + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * Request for connection mappings of one broker, answered by the onServerMappingUpdate type
     * above.
     */
    static public class GetServerMapping extends PktMsg{

        private String broker;
        private String txid;

        /**
         * Both parameters are Strings in the order broker, txid.
         */
        public GetServerMapping(String broker, String txid) {
            super(LGWClusterMsgType.GetServerMapping);
            this.broker = broker;
            this.txid = txid;
        }

        public String getBroker() {
            return broker;
        }

        public String getTxid() {
            return txid;
        }

        public String toString() {
            return "GetServerMapping{" +
                    "broker='" + broker + '\'' +
                    ", txid='" + txid + '\'' +
                    '}';
        }
    }

    //====== 與Email相關的結構與功能 =======
    static public class GetEmailUsage extends PktMsg{
        /**
         * Identifiers for an email usage query: txId ties the request to its reply, and clientId
         * is echoed back by onEmailUsageUpdate.
         */
        private String txId;
        private String email;
        private String clientId;

        /**
         * Parameter order is txId, email, clientId; all three are Strings.
         */
        public GetEmailUsage(String txId, String email, String clientId) {
            super(LGWClusterMsgType.GetEmailUsage);
            this.txId = txId;
            this.email = email;
            this.clientId = clientId;
        }

        public String getTxId() {
            return txId;
        }

        public String getEmail() {
            return email;
        }

        public String getClientId() {
            return clientId;
        }

        public String toString() {
            return "GetEmailUsage{" +
                    "txId='" + txId + '\'' +
                    ", email='" + email + '\'' +
                    ", clientId='" + clientId + '\'' +
                    '}';
        }
    }

    /**
     * Reply saying whether an email is already in use, optionally naming the user that holds it.
     */
    static public class onEmailUsageUpdate extends PktMsg{
        private String txId;
        private String email;
        private boolean used;
        private String clientId;
        private String userId;

        /**
         * The four-argument form chains to the five-argument one with a null userId, so getUserId
         * returns null and toString shows userId='null' for replies built this way.
         */
        public onEmailUsageUpdate(String txId, String email, boolean used, String clientId) {
            this(txId, email, used, clientId, null);
        }

        /**
         * All fields are fixed here; there are no setters, so a reply cannot be altered after
         * construction.
         */
        public onEmailUsageUpdate(String txId, String email, boolean used, String clientId, String userId) {
            super(LGWClusterMsgType.onEmailUsageUpdate);
            this.txId = txId;
            this.email = email;
            this.used = used;
            this.clientId = clientId;
            this.userId = userId;
        }

        public String getTxId() {
            return txId;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Returns the used flag; with the four-argument constructor, used can be true while userId
         * is null.
         */
        public boolean isUsed() {
            return used;
        }

        public String getClientId() {
            return clientId;
        }

        public String getUserId() {
            return userId;
        }

        public String toString() {
            return "onEmailUsageUpdate{" +
                    "txId='" + txId + '\'' +
                    ", email='" + email + '\'' +
                    ", used=" + used +
                    ", clientId='" + clientId + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }

    //====== 與Phone相關的結構與功能 =======
    static public class GetPhoneUsage extends PktMsg{
        /**
         * Phone counterpart of GetEmailUsage, carrying the same txId and clientId fields alongside
         * the phone number.
         */
        private String txId;
        private String phone;
        private String clientId;

        /**
         * Parameter order is txId, phone, clientId, matching GetEmailUsage.
         */
        public GetPhoneUsage(String txId, String phone, String clientId) {
            super(LGWClusterMsgType.GetPhoneUsage);
            this.txId = txId;
            this.phone = phone;
            this.clientId = clientId;
        }

        public String getTxId() {
            return txId;
        }

        public String getPhone() {
            return phone;
        }

        public String getClientId() {
            return clientId;
        }

        public String toString() {
            return "GetPhoneUsage{" +
                    "txId='" + txId + '\'' +
                    ", phone='" + phone + '\'' +
                    ", clientId='" + clientId + '\'' +
                    '}';
        }
    }

    //====== 與使用者相關的結構與功能 =======
    static public class UserLogin extends PktMsg{

        /**
         * Login request keyed by both a string txId and an int seq; loginType is an int code not
         * defined in this holder.
         */
        private String txId;
        private int seq;
        private String userId;
        private String password;
        private int loginType;


        /**
         * Order is txId, seq, userId, password, loginType; seq and loginType are both ints, so
         * swapping them compiles.
         */
        public UserLogin(String txId, int seq, String userId, String password, int loginType) {
            super(LGWClusterMsgType.UserLogin);
            this.txId = txId;
            this.seq = seq;
            this.userId = userId;
            this.password = password;
            this.loginType = loginType;
        }

        public String getTxId() {
            return txId;
        }

        public int getSeq() {
            return seq;
        }

        public String getUserId() {
            return userId;
        }

        public String getPassword() {
            return password;
        }

        public int getLoginType() {
            return loginType;
        }

        public String toString() {
            return "UserLogin{" +
                    "txId='" + txId + '\'' +
                    ", seq=" + seq +
                    ", userId='" + userId + '\'' +
                    ", password='" + password + '\'' +
                    ", loginType=" + loginType +
                    '}';
        }
    }

    /**
     * Login reply that echoes the request's fields and adds email, phone, userType and the error
     * pair.
     */
    static public class onUserLoginUpdate extends PktMsg{

        private String txId;
        private int seq;
        private String userId;
        private String password;
        private int loginType;
        private String email;
        private String phone;
        private int userType;
        private String err;
        private String errMsg;

        /**
         * Ten parameters; the int values sit at positions two, five and eight (seq, loginType,
         * userType), and the String err and errMsg come last.
         */
        public onUserLoginUpdate(String txId, int seq, String userId, String password, int loginType, String email, String phone, int userType, String err, String errMsg) {
            super(LGWClusterMsgType.onUserLoginUpdate);
            this.txId = txId;
            this.seq = seq;
            this.userId = userId;
            this.password = password;
            this.loginType = loginType;
            this.email = email;
            this.phone = phone;
            this.userType = userType;
            this.err = err;
            this.errMsg = errMsg;
        }

        public String getTxId() {
            return txId;
        }

        public int getSeq() {
            return seq;
        }

        public String getUserId() {
            return userId;
        }

        public String getPassword() {
            return password;
        }

        public int getLoginType() {
            return loginType;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getUserType() {
            return userType;
        }

        public String getErr() {
            return err;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Reports success only when Omits.isOmit(err) is true; errMsg is not consulted, so a reply
         * with an omitted err but some errMsg text still counts as OK.
         */
        public boolean isOK() { return Omits.isOmit(err); }

        public String toString() {
            return "onUserLoginUpdate{" +
                    "txId='" + txId + '\'' +
                    ", seq=" + seq +
                    ", userId='" + userId + '\'' +
                    ", password='" + password + '\'' +
                    ", loginType=" + loginType +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", userType=" + userType +
                    ", err='" + err + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * User creation request; generateId and phoneCountry are the two fields added beyond the
     * reply's echoed values.
     */
    static public class CreateUser extends PktMsg{

        private String txId;
        private int seq;
        private String id;
        private String name;
        private String password;

        private String email;
        private String phone;
        private int userType;
        private String country;
        private String language;
        private boolean generateId;
        private String phoneCountry;


        /**
         * The ten-argument form fills generateId with false and phoneCountry with an empty string
         * before chaining to the full constructor.
         */
        public CreateUser(String txId, int seq, String id, String name, String password, String email, String phone, int userType, String country, String language) {
            this(txId, seq, id, name, password, email, phone, userType, country, language, false, "");
        }

        /**
         * Twelve parameters; userType is the only int and generateId the only boolean, while the
         * other ten are Strings whose order must match exactly.
         */
        public CreateUser(String txId, int seq, String id, String name, String password, String email, String phone, int userType, String country, String language, boolean generateId, String phoneCountry) {
            super(LGWClusterMsgType.CreateUser);
            this.txId = txId;
            this.seq = seq;
            this.id = id;
            this.name = name;
            this.password = password;
            this.email = email;
            this.phone = phone;
            this.userType = userType;
            this.country = country;
            this.language = language;
            this.generateId = generateId;
            this.phoneCountry = phoneCountry;
        }

        public String getTxId() {
            return txId;
        }

        public int getSeq() {
            return seq;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }


        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getUserType() {
            return userType;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        /**
         * Returns false for messages built with the short constructor.
         */
        public boolean isGenerateId() {
            return generateId;
        }

        public String getPhoneCountry() {
            return phoneCountry;
        }

        /**
         * id is the only field with a setter here, so it is the one value that can be filled in
         * after the message is built; everything else is fixed.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String toString() {
            return "CreateUser{" +
                    "txId='" + txId + '\'' +
                    ", seq=" + seq +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", password='" + password + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", userType=" + userType +
                    ", country='" + country + '\'' +
                    ", language='" + language + '\'' +
                    ", generateId=" + generateId +
                    ", phoneCountry='" + phoneCountry + '\'' +
                    '}';
        }
    }

    /**
     * Creation reply echoing the user fields plus err and errMsg; it does not carry generateId or
     * phoneCountry from the request.
     */
    static public class onUserCreateUpdate extends PktMsg{

        private String txId;
        private int seq;
        private String id;
        private String name;
        private String password;

        private String email;
        private String phone;
        private int userType;
        private String country;
        private String language;
        private String err;
        private String errMsg;

        /**
         * Twelve parameters ending with err and errMsg; the single int, userType, sits eighth.
         */
        public onUserCreateUpdate(String txId, int seq, String id, String name, String password, String email, String phone, int userType, String country, String language, String err, String errMsg) {
            super(LGWClusterMsgType.onUserCreateUpdate);
            this.txId = txId;
            this.seq = seq;
            this.id = id;
            this.name = name;
            this.password = password;
            this.email = email;
            this.phone = phone;
            this.userType = userType;
            this.country = country;
            this.language = language;
            this.err = err;
            this.errMsg = errMsg;
        }

        public String getTxId() {
            return txId;
        }

        public int getSeq() {
            return seq;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getUserType() {
            return userType;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public String getErr() {
            return err;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Success is judged only by Omits.isOmit(err), the same rule as the login reply.
         */
        public boolean isOK() { return Omits.isOmit(err); }

        /**
         * Unlike the login reply, seq is wrapped in quotes here, so seq 5 prints as seq='5'.
         */
        public String toString() {
            return "onUserCreateUpdate{" +
                    "txId='" + txId + '\'' +
                    ", seq='" + seq + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", password='" + password + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", userType=" + userType +
                    ", country='" + country + '\'' +
                    ", language='" + language + '\'' +
                    ", err='" + err + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * Combined create-and-login request; existUser and generateId are booleans, and market,
     * thirdPartyId and parseId are extra String inputs not present on CreateUser.
     */
    static public class UserCreateAndLogin extends PktMsg{

        private String txId;
        private int seq;
        private String id;
        private String name;
        private String password;
        private String email;
        private String phone;
        private int userType;
        private String country;
        private String language;
        private String thirdPartyId;
        private String market;
        private boolean existUser;
        private String parseId;
        private boolean generateId;
        private String phoneCountry; //電話國碼

        /**
         * The fourteen-argument form defaults generateId to false and phoneCountry to an empty
         * string, the same defaults as CreateUser.
         */
        public UserCreateAndLogin(String txId, int seq, String id, String name, String password, String email, String phone, int userType, String country, String language,
                                  String thirdPartyId, String market, boolean existUser, String parseId) {
            this(txId, seq, id, name, password, email, phone, userType, country, language, thirdPartyId, market, existUser, parseId, false, "");
        }

        /**
         * Sixteen parameters; the two booleans sit at positions thirteen and fifteen with parseId
         * between them, so a misplaced boolean fails to compile but swapped Strings do not.
         */
        public UserCreateAndLogin(String txId, int seq, String id, String name, String password, String email, String phone, int userType, String country, String language,
                                  String thirdPartyId, String market, boolean existUser, String parseId, boolean generateId, String phoneCountry) {
            super(LGWClusterMsgType.UserCreateAndLogin);
            this.txId = txId;
            this.seq = seq;
            this.id = id;
            this.name = name;
            this.password = password;
            this.email = email;
            this.phone = phone;
            this.userType = userType;
            this.country = country;
            this.language = language;
            this.thirdPartyId = thirdPartyId;
            this.market = market;
            this.existUser = existUser;
            this.parseId = parseId;
            this.generateId = generateId;
            this.phoneCountry = phoneCountry;
        }

        public String getTxId() {
            return txId;
        }

        public int getSeq() {
            return seq;
        }

        public String getId() {
            return id;
        }

        /**
         * Like CreateUser, id can be replaced after construction; the remaining fields have no
         * setters.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getUserType() {
            return userType;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public String getThirdPartyId() {
            return thirdPartyId;
        }

        public String getMarket() {
            return market;
        }

        /**
         * Returns the existUser flag exactly as passed; nothing in this class checks it against
         * the id.
         */
        public boolean isExistUser() { return existUser; }

        public String getParseId() {
            return parseId;
        }

        public boolean isGenerateId() {
            return generateId;
        }

        public String getPhoneCountry() {
            return phoneCountry;
        }

        public String toString() {
            return "UserCreateAndLogin{" +
                    "txId='" + txId + '\'' +
                    ", seq=" + seq +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", password='" + password + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", userType=" + userType +
                    ", country='" + country + '\'' +
                    ", language='" + language + '\'' +
                    ", thirdPartyId='" + thirdPartyId + '\'' +
                    ", market='" + market + '\'' +
                    ", existUser=" + existUser +
                    ", parseId='" + parseId + '\'' +
                    ", generateId=" + generateId +
                    ", phoneCountry='" + phoneCountry + '\'' +
                    '}';
        }
    }

    /**
     * Reply to the combined request; beyond the echoed fields it adds err, errMsg and two flags,
     * isTransfer and updatedEmail.
     */
    static public class onUserCreateAndLogin extends PktMsg{

        private String txId;
        private int seq;
        private String id;
        private String name;
        private String password;
        private String email;
        private String phone;
        private int userType;
        private String country;
        private String language;
        private String thirdPartyId;
        private String market;
        private boolean existUser;
        private String parseId;
        private String err;
        private String errMsg;
        private boolean isTransfer;
        private boolean updatedEmail;

        /**
         * The sixteen-argument form chains to the full one with isTransfer and updatedEmail both
         * false.
         */
        public onUserCreateAndLogin(String txId, int seq, String id, String name, String password, String email, String phone, int userType, String country, String language,
                                    String thirdPartyId, String market, boolean existUser, String parseId, String err, String errMsg) {
            this(txId, seq, id, name, password, email, phone, userType, country, language, thirdPartyId, market, existUser, parseId, err, errMsg, false, false);
        }

        /**
         * Eighteen parameters; the last two booleans are isTransfer then updatedEmail, and a swap
         * between them compiles silently.
         */
        public onUserCreateAndLogin(String txId, int seq, String id, String name, String password, String email, String phone, int userType, String country, String language,
                                    String thirdPartyId, String market, boolean existUser, String parseId, String err, String errMsg, boolean isTransfer, boolean updatedEmail) {
            super(LGWClusterMsgType.onUserCreateAndLogin);
            this.txId = txId;
            this.seq = seq;
            this.id = id;
            this.name = name;
            this.password = password;
            this.email = email;
            this.phone = phone;
            this.userType = userType;
            this.country = country;
            this.language = language;
            this.thirdPartyId = thirdPartyId;
            this.market = market;
            this.existUser = existUser;
            this.parseId = parseId;
            this.err = err;
            this.errMsg = errMsg;
            this.isTransfer = isTransfer;
            this.updatedEmail = updatedEmail;
        }

        public String getTxId() {
            return txId;
        }

        public int getSeq() {
            return seq;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getUserType() {
            return userType;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public String getThirdPartyId() {
            return thirdPartyId;
        }

        public String getMarket() {
            return market;
        }

        public boolean isExistUser() { return existUser; }

        public String getParseId() {
            return parseId;
        }

        public String getErr() {
            return err;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Returns true only when Omits.isOmit(err) is true; the two trailing flags do not affect
         * it.
         */
        public boolean isOK() { return Omits.isOmit(err); }

        /**
         * The field and its getter share the name isTransfer; the getter returns the field
         * unchanged.
         */
        public boolean isTransfer() {
            return isTransfer;
        }

        public boolean isUpdatedEmail() {
            return updatedEmail;
        }

        public String toString() {
            return "onUserCreateAndLogin{" +
                    "txId='" + txId + '\'' +
                    ", seq=" + seq +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", password='" + password + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", userType=" + userType +
                    ", country='" + country + '\'' +
                    ", language='" + language + '\'' +
                    ", thirdPartyId='" + thirdPartyId + '\'' +
                    ", market='" + market + '\'' +
                    ", existUser=" + existUser +
                    ", parseId='" + parseId + '\'' +
                    ", err='" + err + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    ", isTransfer=" + isTransfer +
                    ", updatedEmail=" + updatedEmail +
                    '}';
        }
    }

    /**
     * Password change request; verified is a boolean that defaults to false when the four-argument
     * constructor is used.
     */
    static public class ChangeUserPassword extends PktMsg{

        private String txId;
        private String user;
        private String originalPass;
        private String newPass;
        private boolean verified;

        /**
         * Chains to the five-argument form with verified false.
         */
        public ChangeUserPassword(String txId, String user, String originalPass, String newPass) {
            this(txId, user, originalPass, newPass, false);
        }

        /**
         * The three String parameters after txId are user, originalPass, newPass in that order;
         * swapping the two passwords compiles.
         */
        public ChangeUserPassword(String txId, String user, String originalPass, String newPass, boolean verified) {
            super(LGWClusterMsgType.ChangeUserPassword);
            this.txId = txId;
            this.user = user;
            this.originalPass = originalPass;
            this.newPass = newPass;
            this.verified = verified;
        }

        public String getTxId() {
            return txId;
        }

        public String getUser() {
            return user;
        }

        public String getOriginalPass() {
            return originalPass;
        }

        public String getNewPass() {
            return newPass;
        }

        public boolean isVerified() {
            return verified;
        }

        /**
         * Both password fields are left out of this text; only txId, user and verified appear.
         */
        public String toString() {
            return "ChangeUserPassword{" +
                    "txId='" + txId + '\'' +
                    ", user='" + user + '\'' +
                    ", verified=" + verified +
                    '}';
        }
    }

    /**
     * Reply to a password change with the error pair and an isOK helper.
     */
    static public class onUserPasswordChangeUpdate extends PktMsg{

        private String txId;
        private String user;
        private String err;
        private String errMsg;

        public onUserPasswordChangeUpdate(String txId, String user, String err, String errMsg) {
            super(LGWClusterMsgType.onUserPasswordChangeUpdate);
            this.txId = txId;
            this.user = user;
            this.err = err;
            this.errMsg = errMsg;
        }

        public String getTxId() {
            return txId;
        }

        public String getUser() {
            return user;
        }

        public String getErr() {
            return err;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Success depends only on Omits.isOmit(err).
         */
        public boolean isOK() { return Omits.isOmit(err); }

        public String toString() {
            return "onUserPasswordChangeUpdate{" +
                    "txId='" + txId + '\'' +
                    ", user='" + user + '\'' +
                    ", err='" + err + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * Mapping lookup between a user and a third-party identity, scoped by market and language.
     */
    static public class GetUserMapping extends PktMsg{

        private String txId;
        private String user;
        private String userThirdParty;
        private String market;
        private String language;
        private String clientId;

        public GetUserMapping(String txId, String user, String userThirdParty, String market, String language, String clientId) {
            // Tags itself with LGWClusterMsgType.GetUesrMapping, spelled that way; a dispatcher
            // switching on the type must use that constant name.
            super(LGWClusterMsgType.GetUesrMapping);
            this.txId = txId;
            this.user = user;
            this.userThirdParty = userThirdParty;
            this.market = market;
            this.language = language;
            this.clientId = clientId;
        }

        public String getTxId() {
            return txId;
        }

        public String getUser() {
            return user;
        }

        public String getUserThirdParty() {
            return userThirdParty;
        }

        public String getMarket() {
            return market;
        }

        public String getLanguage() {
            return language;
        }

        public String getClientId() {
            return clientId;
        }

        public String toString() {
            return "GetUserMapping{" +
                    "txId='" + txId + '\'' +
                    ", user='" + user + '\'' +
                    ", userThirdParty='" + userThirdParty + '\'' +
                    ", market='" + market + '\'' +
                    ", language='" + language + '\'' +
                    ", clientId='" + clientId + '\'' +
                    '}';
        }
    }

    /**
     * Mapping reply; userExist and userThirdPartyExist together describe four cases, for example
     * true and false means only the main user was found. It has no error fields.
     */
    static public class onUserMappingUpdate extends PktMsg{

        private String txId;
        private String user;
        private String userThirdParty;
        private boolean userExist;
        private boolean userThirdPartyExist;
        private String market;
        private String language;
        private String clientId;
        private boolean transferring; //是否正在轉移中
        private boolean oldThirdPartyUser;
        private String email;

        /**
         * Eleven parameters with four booleans at positions four, five, nine and ten (userExist,
         * userThirdPartyExist, transferring, oldThirdPartyUser); swapping any two compiles and
         * silently changes the reported state.
         */
        public onUserMappingUpdate(String txId, String user, String userThirdParty, boolean userExist, boolean userThirdPartyExist, String market, String language, String clientId, boolean transferring, boolean oldThirdPartyUser, String email) {
            super(LGWClusterMsgType.onUserMappingUpdate);
            this.txId = txId;
            this.user = user;
            this.userThirdParty = userThirdParty;
            this.userExist = userExist;
            this.userThirdPartyExist = userThirdPartyExist;
            this.market = market;
            this.language = language;
            this.clientId = clientId;
            this.transferring = transferring;
            this.oldThirdPartyUser = oldThirdPartyUser;
            this.email = email;
        }

        public String getTxId() {
            return txId;
        }

        public String getUser() {
            return user;
        }

        public String getUserThirdParty() {
            return userThirdParty;
        }

        public boolean isUserExist() {
            return userExist;
        }

        public boolean isUserThirdPartyExist() {
            return userThirdPartyExist;
        }

        public String getMarket() {
            return market;
        }

        public String getLanguage() {
            return language;
        }

        public String getClientId() {
            return clientId;
        }

        public boolean isTransferring() {
            return transferring;
        }

        public boolean isOldThirdPartyUser() {
            return oldThirdPartyUser;
        }

        public String getEmail() {
            return email;
        }

        public String toString() {
            return "onUserMappingUpdate{" +
                    "txId='" + txId + '\'' +
                    ", user='" + user + '\'' +
                    ", userThirdParty='" + userThirdParty + '\'' +
                    ", userExist=" + userExist +
                    ", userThirdPartyExist=" + userThirdPartyExist +
                    ", market='" + market + '\'' +
                    ", language='" + language + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", transferring=" + transferring +
                    ", oldThirdPartyUser=" + oldThirdPartyUser +
                    ", email='" + email + '\'' +
                    '}';
        }
    }

    /**
     * Carries the isAttach flag together with user, password and third-party identity; the reply
     * class below echoes isAttach and userType back.
     */
    static public class DetachUserMapping extends PktMsg{

        private String txId;
        private String user;
        private String password;
        private String userThirdParty;
        private String market;
        private String language;
        private boolean isAttach;
        private int userType;

        /**
         * Order is txId, user, password, userThirdParty, market, language, isAttach, userType;
         * five consecutive Strings follow txId, so positions must be checked carefully.
         */
        public DetachUserMapping(String txId, String user, String password, String userThirdParty, String market, String language, boolean isAttach, int userType) {
            super(LGWClusterMsgType.DetachUserMapping);
            this.txId = txId;
            this.user = user;
            this.password = password;
            this.userThirdParty = userThirdParty;
            this.market = market;
            this.language = language;
            this.isAttach = isAttach;
            this.userType = userType;
        }

        public String getTxId() {
            return txId;
        }

        public String getUser() {
            return user;
        }

        public String getPassword() {
            return password;
        }

        public String getUserThirdParty() {
            return userThirdParty;
        }

        public String getMarket() {
            return market;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isAttach() {
            return isAttach;
        }

        public int getUserType() {
            return userType;
        }

        /**
         * The password is left out of the text; the other fields are printed.
         */
        public String toString() {
            return "DetachUserMapping{" +
                    "txId='" + txId + '\'' +
                    ", user='" + user + '\'' +
                    ", userThirdParty='" + userThirdParty + '\'' +
                    ", market='" + market + '\'' +
                    ", language='" + language + '\'' +
                    ", isAttach=" + isAttach +
                    ", userType=" + userType +
                    '}';
        }
    }

    /**
     * Reply that echoes the request without the password and adds the error pair.
     */
    static public class onUserMappingDetachUpdate extends PktMsg{

        private String txId;
        private String user;
        private String userThirdParty;
        private String market;
        private String language;
        private boolean isAttach;
        private int userType;
        private String err;
        private String errMsg;

        /**
         * Nine parameters ending with err and errMsg; isAttach and userType sit sixth and seventh.
         */
        public onUserMappingDetachUpdate(String txId, String user, String userThirdParty, String market, String language, boolean isAttach, int userType, String err, String errMsg) {
            super(LGWClusterMsgType.onUserMappingDetachUpdate);
            this.txId = txId;
            this.user = user;
            this.userThirdParty = userThirdParty;
            this.market = market;
            this.language = language;
            this.isAttach = isAttach;
            this.userType = userType;
            this.err = err;
            this.errMsg = errMsg;
        }

        public String getTxId() {
            return txId;
        }

        public String getUser() {
            return user;
        }

        public String getUserThirdParty() {
            return userThirdParty;
        }

        public String getMarket() {
            return market;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isAttach() {
            return isAttach;
        }

        public int getUserType() {
            return userType;
        }

        public String getErr() {
            return err;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Success depends only on Omits.isOmit(err).
         */
        public boolean isOK() { return Omits.isOmit(err); }

        public String toString() {
            return "onUserMappingDetachUpdate{" +
                    "txId='" + txId + '\'' +
                    ", user='" + user + '\'' +
                    ", userThirdParty='" + userThirdParty + '\'' +
                    ", market='" + market + '\'' +
                    ", language='" + language + '\'' +
                    ", isAttach=" + isAttach +
                    ", userType=" + userType +
                    ", err='" + err + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * List query for one user's mappings, scoped by market and language; all four fields are
     * Strings fixed at construction.
     */
    static public class GetUserMappingList extends PktMsg{

        private String txId;
        private String user;
        private String market;
        private String language;

        public GetUserMappingList(String txId, String user, String market, String language) {
            super(LGWClusterMsgType.GetUserMappingList);
            this.txId = txId;
            this.user = user;
            this.market = market;
            this.language = language;
        }

        public String getTxId() {
            return txId;
        }

        public String getUser() {
            return user;
        }

        public String getMarket() {
            return market;
        }

        public String getLanguage() {
            return language;
        }

        public String toString() {
            return "GetUserMappingList{" +
                    "txId='" + txId + '\'' +
                    ", user='" + user + '\'' +
                    ", market='" + market + '\'' +
                    ", language='" + language + '\'' +
                    '}';
        }
    }

    /**
     * Links an openId to a unionId for a market and client; userType is an int code.
     */
    static public class AttachUnionId extends PktMsg{

        private String txId;
        private String openId;
        private String unionId;
        private String market;
        private String language;
        private String clientId;
        private int userType;

        /**
         * Order is txId, openId, unionId, market, language, clientId, userType; the six Strings
         * come first and are easy to misplace.
         */
        public AttachUnionId(String txId, String openId, String unionId, String market, String language, String clientId, int userType) {
            super(LGWClusterMsgType.AttachUnionId);
            this.txId = txId;
            this.openId = openId;
            this.unionId = unionId;
            this.market = market;
            this.language = language;
            this.clientId = clientId;
            this.userType = userType;
        }

        public String getTxId() {
            return txId;
        }

        public String getOpenId() {
            return openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getMarket() {
            return market;
        }

        public String getLanguage() {
            return language;
        }

        public String getClientId() {
            return clientId;
        }

        public int getUserType() {
            return userType;
        }

        public String toString() {
            return "AttachUnionId{" +
                    "txId='" + txId + '\'' +
                    ", openId='" + openId + '\'' +
                    ", unionId='" + unionId + '\'' +
                    ", market='" + market + '\'' +
                    ", language='" + language + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", userType=" + userType +
                    '}';
        }
    }

    /**
     * Reply echoing the attach request plus err and errMsg; there is no isOK here, so callers test
     * getErr themselves.
     */
    static public class onAttachUnionIdUpdate extends PktMsg{

        private String txId;
        private String openId;
        private String unionId;
        private String market;
        private String language;
        private String clientId;
        private int userType;
        private String err;
        private String errMsg;

        /**
         * Same order as AttachUnionId with err and errMsg appended.
         */
        public onAttachUnionIdUpdate(String txId, String openId, String unionId, String market, String language, String clientId, int userType, String err, String errMsg) {
            super(LGWClusterMsgType.onAttachUnionIdUpdate);
            this.txId = txId;
            this.openId = openId;
            this.unionId = unionId;
            this.market = market;
            this.language = language;
            this.clientId = clientId;
            this.userType = userType;
            this.err = err;
            this.errMsg = errMsg;
        }

        public String getTxId() {
            return txId;
        }

        public String getOpenId() {
            return openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getMarket() {
            return market;
        }

        public String getLanguage() {
            return language;
        }

        public String getClientId() {
            return clientId;
        }

        public int getUserType() {
            return userType;
        }

        public String getErr() {
            return err;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String toString() {
            return "onAttachUnionIdUpdate{" +
                    "txId='" + txId + '\'' +
                    ", openId='" + openId + '\'' +
                    ", unionId='" + unionId + '\'' +
                    ", market='" + market + '\'' +
                    ", language='" + language + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", userType=" + userType +
                    ", err='" + err + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * Creation request identified by an int seq instead of a txId; genId is a boolean alongside
     * the id.
     */
    static public class UnionCreate extends PktMsg{

        private String id;
        private int seq;
        private String userName;
        private String password;
        private String email;
        private String phone;
        private String sex;
        private String language;
        private String country;
        private int userType;
        private boolean genId;

        /**
         * Constructor order (seq, id, userName, password, email, phone, sex, userType, country,
         * language, genId) differs from field declaration order, which starts with id; country
         * comes before language here.
         */
        public UnionCreate(int seq, String id, String userName, String password, String email, String phone, String sex, int userType, String country, String language, boolean genId) {
            super(LGWClusterMsgType.UnionCreate);
            this.id = id;
            this.seq = seq;
            this.userName = userName;
            this.password = password;
            this.email = email;
            this.phone = phone;
            this.sex = sex;
            this.language = language;
            this.country = country;
            this.userType = userType;
            this.genId = genId;
        }

        public int getSeq() {
            return seq;
        }

        public String getId() {
            return id;
        }

        /**
         * Setters exist for id, userName, sex, language, country, userType and genId, but not for
         * seq, password, email or phone.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public boolean isGenId() {
            return genId;
        }

        public void setGenId(boolean genId) {
            this.genId = genId;
        }

        /**
         * Prints seq, userName, password, email, phone and userType; id, sex, language, country
         * and genId are not shown.
         */
        public String toString() {
            return "UnionCreate{" +
                    "seq=" + seq +
                    ", userName='" + userName + '\'' +
                    ", password='" + password + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", userType=" + userType +
                    '}';
        }
    }

    /**
     * Login request keyed by an int seq with a login id, password and int loginType.
     */
    static public class UnionLogin extends PktMsg{

        private int seq;
        private String loginId;
        private String password;
        private int loginType;

        public UnionLogin(int seq, String loginId, String password, int loginType) {
            super(LGWClusterMsgType.UnionLogin);
            this.seq = seq;
            this.loginId = loginId;
            this.password = password;
            this.loginType = loginType;
        }

        public int getSeq() {
            return seq;
        }

        /**
         * seq is the only field with a setter, so the sequence can be reassigned after
         * construction.
         */
        public void setSeq(int seq) {
            this.seq = seq;
        }

        public String getLoginId() {
            return loginId;
        }

        public String getPassword() {
            return password;
        }

        /**
         * The getter is spelled getloginType with a lowercase l and returns loginType.
         */
        public int getloginType() {
            return loginType;
        }

        public String toString() {
            return "UnionLogin{" +
                    "seq=" + seq +
                    ", loginId='" + loginId + '\'' +
                    ", password='" + password + '\'' +
                    ", loginType='" + loginType + '\'' +
                    '}';
        }
    }

    /**
     * Create-and-login request built from unionId and openId with an int seq.
     */
    static public class UnionCreateAndLogin extends PktMsg{

        private String userName;
        private int seq;
        private String unionId;
        private String openId;
        private String email;
        private int userType;
        private String country;
        private String language;

        /**
         * Parameter order is seq, unionId, openId, email, userName, userType, country, language;
         * userName comes after email, unlike the field declaration where it is first.
         */
        public UnionCreateAndLogin(int seq, String unionId, String openId, String email, String userName, int userType, String country, String language) {
            super(LGWClusterMsgType.UnionCreateAndLogin);
            this.userName = userName;
            this.seq = seq;
            this.unionId = unionId;
            this.openId = openId;
            this.email = email;
            this.userType = userType;
            this.country = country;
            this.language = language;
        }

        public int getSeq() {
            return seq;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getOpenId() {
            return openId;
        }

        public String getEmail() {
            return email;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserType() {
            return userType;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String toString() {
            return "UnionCreateAndLogin{" +
                    "seq=" + seq +
                    ", unionId='" + unionId + '\'' +
                    ", openId='" + openId + '\'' +
                    ", email='" + email + '\'' +
                    ", country='" + country + '\'' +
                    ", language='" + language + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userType=" + userType +
                    '}';
        }
    }

    /**
     * Reply to the union requests with newCreated telling a fresh account from an existing one,
     * plus the error pair; it has no isOK.
     */
    static public class onUnionUpdate extends PktMsg{

        private int seq;
        private String id;
        private String userName;
        private String email;
        private String phone;
        private int userType;
        private String language;
        private String country;
        private boolean newCreated;
        private String err;
        private String errMsg;

        /**
         * Parameter order (seq, id, userName, email, phone, language, country, userType,
         * newCreated, err, errMsg) puts language before country and userType after them, unlike
         * the field declaration; swapping language and country compiles.
         */
        public onUnionUpdate(int seq, String id, String userName, String email, String phone, String language, String country, int userType, boolean newCreated, String err, String errMsg) {
            super(LGWClusterMsgType.onUnionUpdate);
            this.seq = seq;
            this.id = id;
            this.userName = userName;
            this.email = email;
            this.phone = phone;
            this.userType = userType;
            this.language = language;
            this.country = country;
            this.newCreated = newCreated;
            this.err = err;
            this.errMsg = errMsg;
        }

        public int getSeq() {
            return seq;
        }

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getUserType() {
            return userType;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public boolean isNewCreated() {
            return newCreated;
        }

        public String getErr() {
            return err;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Only seq, email, phone, userType and the error pair are printed; id, userName, language,
         * country and newCreated are not.
         */
        public String toString() {
            return "onUnionUpdate{" +
                    "seq=" + seq +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", userType=" + userType +
                    ", err='" + err + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * Request with no payload; the type tag alone tells the receiver what is wanted.
     */
    static public class GetBundle extends PktMsg{
        public GetBundle() { super(LGWClusterMsgType.GetBundle); }

        public String toString() {
            return "GetBundle{}";
        }
    }

    /**
     * Reply carrying a string-to-string bundle; the map field has package access.
     */
    static public class onBundleUpdate extends PktMsg{

        HashMap<String, String> bundle;
        private String error;
        private String errMsg;

        /**
         * Starts with a fresh empty map so put can be called afterward without a null check.
         */
        public onBundleUpdate(String error, String errMsg) {
            super(LGWClusterMsgType.onBundleUpdate);
            bundle = new HashMap<>();
            this.error = error;
            this.errMsg = errMsg;
        }
        /**
         * The caller's map becomes the bundle itself, so put and getKeySettings operate on that
         * same object; the map passed in must be non-null for put and toString to work.
         */
        public onBundleUpdate(HashMap<String, String> bundle, String error, String errMsg) {
            super(LGWClusterMsgType.onBundleUpdate);
            new HashMap<>();
            this.bundle = bundle;
            this.error = error;
            this.errMsg = errMsg;
        }
        /**
         * Adds or replaces one entry; putting an existing key overwrites its earlier value, as
         * HashMap.put does.
         */
        public void put(String key, String value) { this.bundle.put(key, value); }

        public String getError() {
            return error;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Returns the live map, not a copy, so changes by the caller are changes to this message.
         */
        public HashMap<String, String>  getKeySettings() {
            return bundle;
        }

        /**
         * Uses HashMap.toString, so entries appear in the map's iteration order, which is not the
         * insertion order.
         */
        public String toString() {
            return "onBundleUpdate{" +
                    "settings='" + bundle.toString() + '\'' +
                    "error='" + error + '\'' +
                    "errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * Profile query for one id with the caller's txid; both are Strings fixed at construction.
     */
    static public class GetUserProfile extends PktMsg{
        private String id;
        private String txid;

        /**
         * Parameter order is id then txid, the same as GetUserAccounts.
         */
        public GetUserProfile(String id, String txid) {
            super(LGWClusterMsgType.GetUserProfile);
            this.id = id;
            this.txid = txid;
        }

        public String getId() {
            return id;
        }

        public String getTxid() {
            return txid;
        }

        public String toString() {
            return "GetUserProfile{" +
                    "id='" + id + '\'' +
                    "txid='" + txid + '\'' +
                    '}';
        }
    }

    /**
     * Profile update request where each editable field comes with an omit flag; a flagged field is
     * replaced by Omits.OmitString so only unflagged fields carry real values.
     */
    static public class SetUserProfile extends PktMsg{

        private String id;
        private String txid;

        private boolean omitUserName;
        private String userName;
        private boolean omitCountry;
        private String country;
        private boolean omitLanguage;
        private String language;
        private boolean omitPhone;
        private String phone;
        private boolean omitSex;
        private String sex;
        private boolean omitEmail;
        private String email;


        /**
         * Flag-value pairs arrive in the order sex, email, phone, language, country, userName,
         * differing from field declaration order. For example omitEmail true with email "x" stores
         * Omits.OmitString and isEmailOmit returns true, while omitEmail false stores "x".
         */
        public SetUserProfile(String id, String txid,
                              boolean omitSex, String sex,
                              boolean omitEmail, String email,
                              boolean omitPhone, String phone,
                              boolean omitLanguage, String language,
                              boolean omitCountry, String country,
                              boolean omitUserName, String userName,
                              String error, String errMsg) {
            super(LGWClusterMsgType.SetUserProfile);

            this.id = id;
            this.txid = txid;

            // When a flag is set, the caller's value is discarded, not kept alongside the flag, so
            // the flag is the only record that the field was skipped.
            this.omitUserName = omitUserName;
            if (omitUserName) {
                this.userName = Omits.OmitString;
            }else
                this.userName = userName;

            this.omitCountry = omitCountry;
            if (omitCountry) {
                this.country = Omits.OmitString;
            }else
                this.country = country;

            this.omitLanguage = omitLanguage;
            if (omitLanguage) {
                this.language = Omits.OmitString;
            }else
                this.language = language;

            this.omitPhone = omitPhone;
            if (omitPhone) {
                this.phone = Omits.OmitString;
            }else
                this.phone = phone;

            this.omitSex = omitSex;
            if (omitSex) {
                this.sex = Omits.OmitString;
            }else
                this.sex = sex;

            this.omitEmail = omitEmail;
            if (omitEmail) {
                this.email = Omits.OmitString;
            }else
                this.email = email;

        }

        public String getId() {
            return id;
        }

        public String getTxid() {
            return txid;
        }


        /**
         * Check this flag before using getUserName, since an omitted name reads back as the Omits
         * sentinel rather than null.
         */
        public boolean isUserNameOmit() {
            return omitUserName;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isCountryOmit() {
            return omitCountry;
        }

        public String getCountry() {
            return country;
        }

        public boolean isLanguageOmit() {
            return omitLanguage;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isPhoneOmit() {
            return omitPhone;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isSexOmit() {
            return omitSex;
        }

        public String getSex() {
            return sex;
        }

        public boolean isEmailOmit() {
            return omitEmail;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Omitted fields are dropped from the text entirely, so a request changing only the
         * language prints id, language and txid.
         */
        public String toString() { return "GetUserProfile{" +
                "id='" + id + '\''+
                (omitSex ? "" : "sex='" + sex + '\'') +
                (omitEmail ? "" : "email='" + email + '\'') +
                (omitPhone ? "" : "phone='" + phone + '\'') +
                (omitLanguage ? "" : "language='" + language + '\'') +
                (omitCountry ? "" : "country='" + country + '\'') +
                (omitUserName ? "" : "userName='" + userName + '\'') +
                "txid='" + txid + '\'' +
                '}';
        }
    }

    /**
     * Profile reply with the same omit-flag pattern plus userImage and the error pair; sex is an
     * int here, unlike the String sex in the update request.
     */
    static public class onUserProfileUpdate extends PktMsg{

        private String id;
        private String txid;
        private boolean omitName;
        private String name;
        private boolean omitCountry;
        private String country;
        private boolean omitLanguage;
        private String language;
        private boolean omitPhone;
        private String phone;
        private boolean omitSex;
        private int sex;
        private boolean omitEmail;
        private String email;
        private boolean omitUserImage;
        private String userImage;

        private String error;
        private String errMsg;

        /**
         * Flag-value pairs arrive in the order name, sex, email, phone, language, country,
         * userImage, followed by error and errMsg.
         */
        public onUserProfileUpdate(String id, String txid,
                                   boolean omitName, String name,
                                   boolean omitSex, int sex,
                                   boolean omitEmail, String email,
                                   boolean omitPhone, String phone,
                                   boolean omitLanguage, String language,
                                   boolean omitCountry, String country,
                                   boolean omitUserImage, String userImage,
                                   String error, String errMsg) {
            super(LGWClusterMsgType.onUserProfileUpdate);

            this.id = id;
            this.txid = txid;
            this.error = error;
            this.errMsg = errMsg;
            // Each omitted String field becomes Omits.OmitString, and the int sex becomes
            // Omits.OmitInt, so readers test the isXxxOmit flag before reading a value.
            this.omitUserImage = omitUserImage;
            if (omitUserImage) {
                this.userImage = Omits.OmitString;
            }else
                this.userImage = userImage;

            this.omitName = omitName;
            if (omitName) {
                this.name = Omits.OmitString;
            }else
                this.name = name;

            this.omitCountry = omitCountry;
            if (omitCountry) {
                this.country = Omits.OmitString;
            }else
                this.country = country;

            this.omitLanguage = omitLanguage;
            if (omitLanguage) {
                this.language = Omits.OmitString;
            }else
                this.language = language;

            this.omitPhone = omitPhone;
            if (omitPhone) {
                this.phone = Omits.OmitString;
            }else
                this.phone = phone;

            // sex is an int, so its sentinel is Omits.OmitInt instead of the String sentinel used
            // for the other fields.
            this.omitSex = omitSex;
            if (omitSex) {
                this.sex = Omits.OmitInt;
            }else
                this.sex = sex;

            this.omitEmail = omitEmail;
            if (omitEmail) {
                this.email = Omits.OmitString;
            }else
                this.email = email;

        }

        public String getId() {
            return id;
        }

        public String getTxid() {
            return txid;
        }


        public boolean isNameOmit() {
            return omitName;
        }

        public String getName() {
            return name;
        }

        public boolean isUserImageOmit() {
            return omitUserImage;
        }

        public String getUserImage() {
            return userImage;
        }

        public boolean isCountryOmit() {
            return omitCountry;
        }

        public String getCountry() {
            return country;
        }

        public boolean isLanguageOmit() {
            return omitLanguage;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isPhoneOmit() {
            return omitPhone;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isSexOmit() {
            return omitSex;
        }

        public int getSex() {
            return sex;
        }

        public boolean isEmailOmit() {
            return omitEmail;
        }

        public String getEmail() {
            return email;
        }

        public String getError() {
            return error;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Omitted fields are skipped; error and errMsg are always printed, as are id and txid.
         */
        public String toString() { return "GetUserProfile{" +
                "id='" + id + '\''+
                (omitName ? "" : "name='" + name + '\'') +
                (omitSex ? "" : "sex='" + sex + '\'') +
                (omitEmail ? "" : "email='" + email + '\'') +
                (omitPhone ? "" : "phone='" + phone + '\'') +
                (omitLanguage ? "" : "language='" + language + '\'') +
                (omitCountry ? "" : "country='" + country + '\'') +
                (omitUserImage ? "" : "userimg='" + userImage + '\'') +
                "txid='" + txid + '\'' +
                "error='" + error + '\'' +
                "errMsg='" + errMsg + '\'' +
                '}';
        }
    }

    //====== 自選股相關的結構與功能 =======
    static public class onSymbolListGroupUpdate extends PktMsg{
        /**
         * Group reply keyed by user and market; actionType is an int code and the groups map
         * starts empty and is filled through put.
         */
        private String userId;
        private String market;
        private int actionType;
        private String txid;
        private String error;
        private String errMsg;
        /**
         * Keyed by the group id, so each group id appears at most once; a later put with the same
         * id replaces the earlier entry.
         */
        private HashMap<String, FavoriteGroup> favoriteGroups = new HashMap<>();




        /**
         * One group entry holding its id, display name and symbol count; all three have setters.
         */
        static public class FavoriteGroup {
            private String group;
            private String groupName;
            private int symbolNumber;

            public FavoriteGroup(String group, String groupName, int symbolNumber) {
                this.group = group;
                this.groupName = groupName;
                this.symbolNumber = symbolNumber;
            }

            public String getGroup() {
                return group;
            }

            public String getGroupName() {
                return groupName;
            }

            public int getSymbolNumber() {
                return symbolNumber;
            }

            public void setGroup(String group) {
                this.group = group;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setSymbolNumber(int symbolNumber) {
                this.symbolNumber = symbolNumber;
            }
        }

        /**
         * The map is not a constructor parameter; groups are added afterwards through put.
         * Parameter order is userId, market, actionType, txid, error, errMsg.
         */
        public onSymbolListGroupUpdate(String userId, String market, int actionType, String txid, String error, String errMsg) {
            super(LGWClusterMsgType.onSymbolListGroupUpdate);
            this.userId = userId;
            this.market = market;
            this.txid = txid;
            this.actionType = actionType;
            this.error = error;
            this.errMsg = errMsg;
        }

        /**
         * Builds a new FavoriteGroup and stores it under its own group id. For example
         * put("g1","A",3) then put("g1","B",5) leaves one entry named B with 5 symbols.
         */
        public void put(String group, String groupName, int number){
            FavoriteGroup favoriteGroup = new FavoriteGroup(group, groupName, number);
            favoriteGroups.put(group, favoriteGroup);
        }

        /**
         * Returns null when no group with that id has been put.
         */
        public FavoriteGroup get(String group)
        {
            return favoriteGroups.get(group);
        }

        /**
         * Returns a fresh array, so resizing it does not affect the map, but the FavoriteGroup
         * objects inside are shared; order follows HashMap iteration, not the order of put calls.
         */
        public FavoriteGroup[] getFavoriteGroup() {
            return favoriteGroups.values().toArray(new FavoriteGroup[favoriteGroups.size()]);
        }

        public int getActionType() {
            return actionType;
        }

        public String getTxid() {
            return txid;
        }

        public String getUserId() {
            return userId;
        }

        public String getMarket() {
            return market;
        }

        public String getError() {
            return error;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Groups are not printed; only identifiers, actionType and the error pair appear.
         */
        public String toString() {
            return "onSymbolListGroupUpdate{" +
                    "userId='" + userId + '\'' +
                    ", market='" + market + '\'' +
                    ", txid='" + txid + '\'' +
                    ", actionType='" + actionType + '\'' +
                    ", error='" + error + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }

    }

    /**
     * Query for the group list of one user and market; market and userId can be overwritten, txid
     * cannot.
     */
    static public class GetSymbolListGroups extends PktMsg{
        private String userId;
        private String market;
        private String txid;

        public GetSymbolListGroups(String userId, String market, String txid) {
            super(LGWClusterMsgType.GetSymbolListGroups);
            this.userId = userId;
            this.market = market;
            this.txid = txid;
        }

        public String getMarket() {
            return market;
        }

        public String getTxid() {
            return txid;
        }

        public String getUserId() {
            return userId;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String toString() {
            return "GetSymbolListGroups{" +
                    "userId='" + userId + '\'' +
                    ", market='" + market + '\'' +
                    ", txid='" + txid + '\'' +
                    '}';
        }
    }

    /**
     * Removal request listing group ids; the list is kept by reference and addGroup appends to
     * that same list.
     */
    static public class RemoveSymbolListGroups extends PktMsg{
        private String userId;
        private String market;
        private ArrayList<String> groups;
        private String txid;

        public RemoveSymbolListGroups(String userId, String market, ArrayList<String> groups, String txid) {
            super(LGWClusterMsgType.RemoveSymbolListGroups);
            this.userId = userId;
            this.market = market;
            this.groups = groups;
            this.txid = txid;
        }

        /**
         * Appends to the caller's list; a null list passed to the constructor makes this throw
         * NullPointerException.
         */
        public void addGroup(String group) { groups.add(group);}

        public String getMarket() {
            return market;
        }

        public ArrayList<String> getGroups() {
            return groups;
        }

        public String getTxid() {
            return txid;
        }

        public String getUserId() {
            return userId;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * groups.toString() is called directly, so the list must be non-null for logging to work.
         */
        public String toString() {
            return "RemoveSymbolListGroups{" +
                    "userId='" + userId + '\'' +
                    ", market='" + market + '\'' +
                    ", groups='" + groups.toString() + '\'' +
                    ", txid='" + txid + '\'' +
                    '}';
        }
    }

    /**
     * Requests the symbols of one group; group, market and userId have setters while txid does
     * not.
     */
    static public class GetSymbolList extends PktMsg{

        private String userId;
        private String market;
        private String group;
        private String txid;

        public GetSymbolList(String userId, String market, String group, String txid) {
            super(LGWClusterMsgType.GetSymbolList);
            this.userId = userId;
            this.market = market;
            this.group = group;
            this.txid = txid;
        }

        public String getUserId() {
            return userId;
        }

        public String getMarket() {
            return market;
        }

        public String getGroup() {
            return group;
        }

        public String getTxid() {
            return txid;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String toString() {
            return "GetSymbolList{" +
                    "userId='" + userId + '\'' +
                    ", market='" + market + '\'' +
                    ", group='" + group + '\'' +
                    ", txid='" + txid + '\'' +
                    '}';
        }
    }

    /**
     * Write request carrying a group's symbols as an org.json JSONArray, kept by reference.
     */
    static public class SetSymbolList extends PktMsg{

        private String userId;
        private String market;
        private String group;
        private String groupName;
        private JSONArray symbols;
        private String txid;

        /**
         * Parameter order is userId, market, group, groupName, symbols, txid.
         */
        public SetSymbolList(String userId, String market, String group, String groupName, JSONArray symbols, String txid) {
            super(LGWClusterMsgType.SetSymbolList);
            this.userId = userId;
            this.market = market;
            this.group = group;
            this.groupName = groupName;
            this.symbols = symbols;
            this.txid = txid;
        }

        public String getUserId() {
            return userId;
        }

        public String getMarket() {
            return market;
        }

        public String getGroup() {
            return group;
        }

        public String getGroupName() {
            return groupName;
        }

        /**
         * The txid getter is spelled geTxid; callers must use that name.
         */
        public String geTxid() {
            return txid;
        }

        public JSONArray getSymbols() {
            return symbols;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        /**
         * Replaces the reference to the array; the previous array is not copied or merged.
         */
        public void setSymbols(JSONArray symbols) {
            this.symbols = symbols;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * symbols.toString() renders the array as JSON text and requires a non-null array;
         * groupName is not printed.
         */
        public String toString() {
            return "SetSymbolList{" +
                    "userId='" + userId + '\'' +
                    ", market='" + market + '\'' +
                    ", group='" + group + '\'' +
                    ", symbols='" + symbols.toString() + '\'' +
                    ", txid='" + txid + '\'' +
                    '}';
        }
    }

    /**
     * Reply with the group's symbols and an int actionType; there is no isOK, so callers test
     * getError.
     */
    static public class onSymbolListUpdate extends PktMsg{
        private String userId;
        private String market;
        private String group;
        private String groupName;
        private JSONArray symbols;
        private int actionType;
        private String txid;
        private String error;
        private String errMsg;

        /**
         * Nine parameters: the symbol array fifth, the int actionType sixth, then txid and the
         * error pair.
         */
        public onSymbolListUpdate(String userId, String market, String group, String groupName, JSONArray symbols, int actionType, String txid, String error, String errMsg) {
            super(LGWClusterMsgType.onSymbolListUpdate);
            this.userId = userId;
            this.market = market;
            this.group = group;
            this.groupName = groupName;
            this.symbols = symbols;
            this.actionType = actionType;
            this.txid = txid;
            this.error = error;
            this.errMsg = errMsg;
        }

        public String getUserId() {
            return userId;
        }

        public String getMarket() {
            return market;
        }

        public String getGroup() {
            return group;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getActionType() {
            return actionType;
        }

        public String getTxid() {
            return txid;
        }

        public String getError() {
            return error;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setSymbols(JSONArray symbols) {
            this.symbols = symbols;
        }

        public JSONArray getSymbols() {
            return symbols;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Neither group nor the symbol array is printed.
         */
        public String toString() {
            return "onSymbolListUpdate{" +
                    "userId='" + userId + '\'' +
                    ", market='" + market + '\'' +
                    ", actionType='" + actionType + '\'' +
                    ", txid='" + txid + '\'' +
                    ", error='" + error + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    //====== 與LGW相關的結構與功能 =======
    static public class LGWGetServerForConnectMsg extends PktMsg{

        /**
         * seq and market are final; the user id and its omit flag are set once in the constructor.
         */
        protected final int m_nSeq;
        protected String m_UserID;
        protected boolean m_Omits_UserID;
        protected final String m_Market;

        /**
         * An omitted or empty UserID is stored as Omits.OmitString with m_Omits_UserID true; for
         * example "" and an omitted value both read back as the sentinel, while "u1" is kept with
         * the flag false.
         */
        public LGWGetServerForConnectMsg(int nSeq, String UserID, String Market) {
            super(LGWClusterMsgType.LGWGetServerForConnectMsg);
            m_nSeq = nSeq;
            // The || short-circuits, so equals("") runs only for values Omits.isOmit did not
            // already flag.
            if (Omits.isOmit(UserID) || UserID.equals("")) {
                m_UserID = Omits.OmitString;
                m_Omits_UserID = true;
            }else{
                m_UserID = UserID;
                m_Omits_UserID = false;
            }
            m_Market = Market;
        }

        public int getSeq(){ return m_nSeq; }
        public String getUserID() { return m_UserID; }
        public boolean isUserIDOmit() { return m_Omits_UserID; }
        public String getMarket() { return m_Market; }
    }

    /**
     * The error fields start as Omits.OmitString, so a reply built with the three-argument
     * constructor reports isOK true.
     */
    static public class onLGWServerForConnectUpdate extends PktMsg{

        protected String m_err  = Omits.OmitString;
        protected String m_errMsg = Omits.OmitString;
        protected final int m_seq;
        protected final LGWClusterMsgActionType m_action;
        protected final ArrayList<LGWServerForConnect> m_aryServerForConnects;

        /**
         * Leaves err and errMsg at their sentinel defaults; use this form for successful replies.
         */
        public onLGWServerForConnectUpdate(int nSeq, LGWClusterMsgActionType actionType, ArrayList<LGWServerForConnect> aryServerForConnects){
            super(LGWClusterMsgType.onLGWServerForConnectUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_aryServerForConnects = aryServerForConnects;
        }

        /**
         * Overwrites both error fields with the given values; passing the sentinel here still
         * yields isOK true.
         */
        public onLGWServerForConnectUpdate(int nSeq, LGWClusterMsgActionType actionType, ArrayList<LGWServerForConnect> aryServerForConnects, String err, String errMsg){
            super(LGWClusterMsgType.onLGWServerForConnectUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_aryServerForConnects = aryServerForConnects;
            m_err = err;
            m_errMsg = errMsg;
        }

        /**
         * Success depends only on Omits.isOmit(m_err).
         */
        public boolean isOK() { return Omits.isOmit(m_err); }
        public LGWClusterMsgActionType getAction(){ return m_action; }
        public int getSeq(){ return m_seq; }
        public String getErr(){ return m_err; }
        public String getErrMsg(){ return m_errMsg; }
        /**
         * Returns the stored list itself, kept by reference from the constructor.
         */
        public ArrayList<LGWServerForConnect> getServerForConnects() { return m_aryServerForConnects; }

    }

    /**
     * Assignment request whose action is converted from an int code by
     * LGWClusterMsgActionType.getActionType; optional fields carry omit flags beside their values.
     */
    static public class LGWSetUserToServerMsg extends PktMsg{

        protected final LGWClusterMsgActionType m_action;
        protected final int m_nSeq;
        protected final String m_UserID;
        protected final String m_Market;
        protected String m_sIP;
        protected boolean m_Omits_AreaCode;
        protected String m_AreaCode;
        protected boolean m_Omits_LocaleQueried;
        protected String m_localeQueried;
        protected boolean m_Omits_Ulevel;
        protected int m_ulevel;
        protected boolean m_Omits_ServerName;
        protected String m_ServerName;

        /**
         * Parameter order is nSeq, actionType, UserID, Market, AreaCode, Ulevel, sIP,
         * LocaleQueried, ServerName; the IP comes after the user level, not next to the market.
         */
        public LGWSetUserToServerMsg(int nSeq, int actionType, String UserID, String Market, String AreaCode, int Ulevel, String sIP, String LocaleQueried, String ServerName) {
            super(LGWClusterMsgType.LGWSetUserToServerMsg);
            m_action = LGWClusterMsgActionType.getActionType(actionType);
            m_nSeq = nSeq;
            m_UserID = UserID;
            m_Market = Market;
            m_sIP = sIP;
            // Reuses the public setter so the constructor and later updates apply the same
            // omit-or-empty rule to the locale.
            setLocaleQueried(LocaleQueried);
            // Both an omitted value and an empty string count as absent; equals runs only when
            // Omits.isOmit has returned false.
            if (Omits.isOmit(AreaCode) || AreaCode.equals("")){
                m_Omits_AreaCode = true;
                m_AreaCode = Omits.OmitString;
            }else {
                m_Omits_AreaCode = false;
                m_AreaCode = AreaCode;
            }
            // The int form of Omits.isOmit decides; an omitted level is normalized to
            // Omits.OmitInt with the flag set.
            if (Omits.isOmit(Ulevel)) {
                m_Omits_Ulevel = true;
                m_ulevel = Omits.OmitInt;
            }else{
                m_Omits_Ulevel = false;
                m_ulevel = Ulevel;
            }
            // For the server name only Omits.isOmit decides; an empty string is stored as given
            // with the flag false, unlike the area code and locale.
            if (Omits.isOmit(ServerName)) {
                m_Omits_ServerName = true;
                m_ServerName = Omits.OmitString;
            }else{
                m_Omits_ServerName = false;
                m_ServerName = ServerName;
            }
        }
        public int getSeq(){return m_nSeq; }
        public LGWClusterMsgActionType getAction(){ return m_action; }
        public String getUserID() { return m_UserID; }
        public String getMarket() { return m_Market; }
        public String getIP() { return m_sIP; }
        public boolean isAreaCodeOmit() { return m_Omits_AreaCode; }
        public boolean isServerNameOmits() { return m_Omits_ServerName; }
        public String getAreaCode() { return m_AreaCode; }
        public boolean isUserLevelOmit(){ return m_Omits_Ulevel; }
        public int getUserLevel(){ return m_ulevel; }
        public String getLocaleQueried(){ return m_localeQueried; }
        public String getServerName(){ return m_ServerName; }

        /**
         * Calling this again after construction resets both the value and its flag, so a later
         * empty argument marks the locale as omitted again.
         */
        public void setLocaleQueried(String LocaleQueried){
            if (Omits.isOmit(LocaleQueried) || LocaleQueried.equals("")){
                m_Omits_LocaleQueried = true;
                m_localeQueried =  Omits.OmitString;
            }else {
                m_Omits_LocaleQueried = false;
                m_localeQueried = LocaleQueried;
            }
        }

    }

    /**
     * Lookup for one user's server; the market is optional and the user id is required and not
     * normalized.
     */
    static public class LGWGetUserToServerMsg extends PktMsg{

        protected final int m_nSeq;
        protected final String m_UserID;
        protected String m_Market;
        protected boolean m_Omits_Market;

        public LGWGetUserToServerMsg(int nSeq, String UserID, String Market) {
            super(LGWClusterMsgType.LGWGetUserToServerMsg);
            m_nSeq = nSeq;
            m_UserID = UserID;
            // An omitted or empty market becomes Omits.OmitString with m_Omits_Market true.
            if (Omits.isOmit(Market) || Market.equals("")) {
                m_Market = Omits.OmitString;
                m_Omits_Market = true;
            }else{
                m_Market = Market;
                m_Omits_Market = false;
            }
        }
        public int getSeq(){ return m_nSeq; }
        public String getUserID() { return m_UserID; }
        public boolean isMarketOmit() { return m_Omits_Market; }
        public String getMarket() { return m_Market; }
    }

    /**
     * The error pair defaults to the sentinel, so the shorter constructor produces a successful
     * reply.
     */
    static public class onLGWUserToServerUpdate extends PktMsg{


        protected String m_err  = Omits.OmitString;
        protected String m_errMsg = Omits.OmitString;
        protected final int m_seq;
        protected final LGWClusterMsgActionType m_action;
        protected final ArrayList<LGWUserToServer> m_aryUserToServers;

        public onLGWUserToServerUpdate(int nSeq, LGWClusterMsgActionType actionType, ArrayList<LGWUserToServer> aryUserToServers){
            super(LGWClusterMsgType.onLGWUserToServerUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_aryUserToServers = aryUserToServers;
        }

        /**
         * Sets the error fields after the seq, action and list; the list is kept by reference
         * either way.
         */
        public onLGWUserToServerUpdate(int nSeq, LGWClusterMsgActionType actionType, ArrayList<LGWUserToServer> aryUserToServers, String err, String errMsg){
            super(LGWClusterMsgType.onLGWUserToServerUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_aryUserToServers = aryUserToServers;
            m_err = err;
            m_errMsg = errMsg;
        }

        /**
         * Success depends only on Omits.isOmit(m_err).
         */
        public boolean isOK() { return Omits.isOmit(m_err); }
        public LGWClusterMsgActionType getAction(){ return m_action; }
        public int getSeq(){ return m_seq; }
        public String getErr(){ return m_err; }
        public String getErrMsg(){ return m_errMsg; }
        public ArrayList<LGWUserToServer> getUserToServers(){ return m_aryUserToServers; }
    }
    /**
     * Bulletin query; an omitted or empty id is normalized to the sentinel with a flag, while the
     * count nm is stored unchanged.
     */
    static public class LGWGetBulletinMsg extends PktMsg{

        protected final int m_nSeq;
        protected boolean m_Omits_BullID;
        protected String m_BullID;
        protected final int m_num;

        public LGWGetBulletinMsg(int nSeq, String BullID, int nm){
            super(LGWClusterMsgType.LGWGetBulletinMsg);
            m_nSeq = nSeq;
            // equals("") runs only for values Omits.isOmit did not flag, so both omitted and empty
            // ids end with m_Omits_BullID true.
            if (Omits.isOmit(BullID) || BullID.equals("")) {
                m_Omits_BullID = true;
                m_BullID = Omits.OmitString;
            }else{
                m_Omits_BullID = false;
                m_BullID = BullID;
            }

            m_num = nm;
        }
        public int getSeq(){return m_nSeq; }
        public String getBulletinID() { return m_BullID; }
        public boolean isBulletinIDOmit() { return m_Omits_BullID; }
        /**
         * Returns the count passed as nm; it is not checked for zero or negative values.
         */
        public int getNm(){ return m_num; }
    }

    /**
     * Bulletin write with an int action code converted by getActionType; id and content are stored
     * as given with no omit handling.
     */
    static public class LGWSetBulletinMsg extends PktMsg{

        protected final LGWClusterMsgActionType m_action;
        protected final int m_nSeq;
        protected final String m_BullID;
        protected final String m_Content;

        /**
         * Parameter order is nSeq, actionType, BullID, Content; the two Strings can be swapped
         * without a compile error.
         */
        public LGWSetBulletinMsg(int nSeq, int actionType, String BullID, String Content){
            super(LGWClusterMsgType.LGWSetBulletinMsg);
            m_action = LGWClusterMsgActionType.getActionType(actionType);
            m_nSeq = nSeq;
            m_BullID = BullID;
            m_Content = Content;
        }

        public int getSeq(){ return m_nSeq; }
        public LGWClusterMsgActionType getAction() { return m_action; }
        public String getBulletinID() { return m_BullID; }
        public String getBulletinText() { return m_Content; }

    }

    /**
     * Bulletin reply carrying the queried id and the list of bulletins; the error pair defaults to
     * the sentinel.
     */
    static public class onLGWBulletinUpdate extends PktMsg{

        protected String m_err  = Omits.OmitString;
        protected String m_errMsg = Omits.OmitString;
        protected final int m_seq;
        protected final LGWClusterMsgActionType m_action;
        protected final ArrayList<LGWBulletin> m_aryLGWBulletins;
        protected final String m_BulletinID;


        /**
         * Leaves the error fields at their sentinel defaults, so isOK returns true.
         */
        public onLGWBulletinUpdate(int nSeq, LGWClusterMsgActionType actionType, String BulletinID,ArrayList<LGWBulletin> aryLGWBulletins){
            super(LGWClusterMsgType.onLGWBulletinUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_aryLGWBulletins = aryLGWBulletins;
            m_BulletinID = BulletinID;
        }

        public onLGWBulletinUpdate(int nSeq, LGWClusterMsgActionType actionType, String BulletinID,ArrayList<LGWBulletin> aryLGWBulletins, String err, String errMsg){
            super(LGWClusterMsgType.onLGWBulletinUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_aryLGWBulletins = aryLGWBulletins;
            m_err = err;
            m_errMsg = errMsg;
            m_BulletinID = BulletinID;
        }

        /**
         * Success depends only on Omits.isOmit(m_err).
         */
        public boolean isOK() { return Omits.isOmit(m_err); }
        public String getBulletinID() { return m_BulletinID; }
        public LGWClusterMsgActionType getAction(){ return m_action; }
        public int getSeq(){ return m_seq; }
        public String getErr(){ return m_err; }
        public String getErrMsg(){ return m_errMsg; }
        public ArrayList<LGWBulletin> getBulletins(){ return m_aryLGWBulletins; }
    }

    /**
     * Metadata query whose filters live in a map keyed by LGWClusterGetFieldType; an absent key
     * means that filter was not given.
     */
    static public class LGWGetServerMetaMsg extends PktMsg{

        protected final int m_nSeq;

        // Only the fields that are not omitted are stored
        final protected HashMap<LGWClusterGetFieldType, Object> m_getFieldMap = new HashMap<>();

        /**
         * Strings and ints are checked with Omits.isOmit only, so an empty string is stored as a
         * real filter value here. serverPort is a String while userLevel, serverStatus and
         * defaultFlag are ints.
         */
        public LGWGetServerMetaMsg(int nSeq,
                                   String serverName,
                                   String market,
                                   String areaCode,
                                   String serverIp,
                                   String serverPort,
                                   int userLevel,
                                   int serverStatus,
                                   String bulletId,
                                   int defaultFlag){

            super(LGWClusterMsgType.LGWGetServerMetaMsg);
            m_nSeq = nSeq;

            // Each check adds one entry; with only serverName "A" given, the map holds a single
            // Field_ServerName entry.
            if (!Omits.isOmit(serverName)) {
                m_getFieldMap.put(LGWClusterGetFieldType.Field_ServerName, serverName);
            }
            if (!Omits.isOmit(market)) {
                m_getFieldMap.put(LGWClusterGetFieldType.Field_Market, market);
            }
            if (!Omits.isOmit(areaCode)) {
                m_getFieldMap.put(LGWClusterGetFieldType.Field_AreaCode, areaCode);
            }
            if (!Omits.isOmit(serverIp)) {
                m_getFieldMap.put(LGWClusterGetFieldType.Field_ServerIP, serverIp);
            }
            if (!Omits.isOmit(serverPort)) {
                m_getFieldMap.put(LGWClusterGetFieldType.Field_ServerPort, serverPort);
            }
            // The int is autoboxed to Integer, so the Integer getter must be used to read it back.
            if (!Omits.isOmit(userLevel)) {
                m_getFieldMap.put(LGWClusterGetFieldType.Field_UserLevel, userLevel);
            }
            if (!Omits.isOmit(serverStatus)) {
                m_getFieldMap.put(LGWClusterGetFieldType.Field_ServerStatus, serverStatus);
            }
            if (!Omits.isOmit(bulletId)) {
                m_getFieldMap.put(LGWClusterGetFieldType.Field_BulletID, bulletId);
            }
            if (!Omits.isOmit(defaultFlag)) {
                m_getFieldMap.put(LGWClusterGetFieldType.Field_DefaultFlag, defaultFlag);
            }

        }

        public int getSeq(){ return m_nSeq; }
        /**
         * Returns null for a field that was omitted, unlike the typed getters, which return a
         * sentinel.
         */
        public Object getFieldData(LGWClusterGetFieldType type) {
            return m_getFieldMap.get(type);
        }
        /**
         * Returns Omits.OmitString when the key is absent; the cast throws ClassCastException if
         * the stored value is an Integer, so use this only for the String fields.
         */
        public String getFieldDataString(LGWClusterGetFieldType type) {
            Object val = m_getFieldMap.get(type);
            return val == null ? Omits.OmitString : (String)val;
        }
        /**
         * Returns Omits.OmitInt, boxed, when absent; use it for the user level, server status and
         * default flag, which the constructor stores as Integer.
         */
        public Integer getFieldDataInteger(LGWClusterGetFieldType type) {
            Object val = m_getFieldMap.get(type);
            return val == null ? Omits.OmitInt : (Integer)val;
        }
        /**
         * Returns Omits.OmitDouble when absent; a present value must be a Double or the cast
         * throws ClassCastException.
         */
        public Double getFieldDataDouble(LGWClusterGetFieldType type) {
            Object val = m_getFieldMap.get(type);
            return val == null ? Omits.OmitDouble : (Double)val;
        }
    }

    /**
     * Reply listing server metadata entries; the list is kept by reference and the error pair
     * defaults to the sentinel.
     */
    static public class onLGWServerMetaUpdate extends PktMsg{

        protected String m_err  = Omits.OmitString;
        protected String m_errMsg = Omits.OmitString;
        protected final int m_seq;
        protected final LGWClusterMsgActionType m_action;
        protected final ArrayList<LGWServerMeta> m_aryServer;

        public onLGWServerMetaUpdate(int nSeq, LGWClusterMsgActionType actionType, ArrayList<LGWServerMeta> aryServer){
            super(LGWClusterMsgType.onLGWServerMetaUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_aryServer = aryServer;
        }

        public onLGWServerMetaUpdate(int nSeq, LGWClusterMsgActionType actionType, ArrayList<LGWServerMeta> aryServer, String err, String errMsg){
            super(LGWClusterMsgType.onLGWServerMetaUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_aryServer = aryServer;
            m_err = err;
            m_errMsg = errMsg;
        }

        /**
         * Success depends only on Omits.isOmit(m_err).
         */
        public boolean isOK() { return Omits.isOmit(m_err); }
        public LGWClusterMsgActionType getAction(){ return m_action; }
        public int getSeq(){ return m_seq; }
        public String getErr(){ return m_err; }
        public String getErrMsg(){ return m_errMsg; }
        public ArrayList<LGWServerMeta> getServerList(){ return m_aryServer; }
    }

    /**
     * Metadata write whose optional fields each carry an omit flag; server name and market are
     * final and required.
     */
    static public class LGWSetServerMetaMsg extends PktMsg{

        protected final LGWClusterMsgActionType m_action;
        protected final int m_nSeq;
        protected final String m_ServerName;
        protected String m_AreaCode;
        protected boolean m_Omits_AreaCode;
        protected final String m_Market;
        protected String m_ip;
        protected boolean m_Omits_IP;
        protected String m_port;
        protected boolean m_Omits_Port;
        protected int m_ulevel;
        protected boolean m_Omits_UserLevel;
        protected int m_Status;
        protected boolean m_Omits_Status;
        protected String m_BulletID;
        protected boolean m_Omits_BulletID;
        protected int m_DefaultFlag;
        protected boolean m_Omits_DefaultFlag;

        /**
         * Parameter order is nSeq, actionType, ServerName, AreaCode, Market, IP, Port, ULevel,
         * Status, BulletID, DefaultFlag; area code comes before market here, the reverse of
         * LGWGetServerMetaMsg, and both are Strings.
         */
        public LGWSetServerMetaMsg(int nSeq,
                                   int actionType,
                                   String ServerName,
                                   String AreaCode,
                                   String Market,
                                   String IP,
                                   String Port,
                                   int ULevel,
                                   int Status,
                                   String BulletID,
                                   int DefaultFlag){

            super(LGWClusterMsgType.LGWSetServerMetaMsg);
            m_action = LGWClusterMsgActionType.getActionType(actionType);
            m_nSeq = nSeq;
            m_ServerName = ServerName;
            // Area code, IP and port treat an empty string as omitted as well as a flagged value;
            // each becomes Omits.OmitString.
            if (Omits.isOmit(AreaCode) || AreaCode.equals("")) {
                m_AreaCode = Omits.OmitString;
                m_Omits_AreaCode = true;
            }else{
                m_Omits_AreaCode = false;
                m_AreaCode = AreaCode;
            }
            m_Market = Market;
            if (Omits.isOmit(IP) || IP.equals("")){
                m_Omits_IP = true;
                m_ip = Omits.OmitString;
            }else {
                m_Omits_IP = false;
                m_ip = IP;
            }
            if (Omits.isOmit(Port) || Port.equals("")){
                m_Omits_Port = true;
                m_port = Omits.OmitString;
            }else {
                m_Omits_Port = false;
                m_port = Port;
            }

            // The three int fields use the int form of Omits.isOmit and fall back to Omits.OmitInt
            // with their flag set.
            if (Omits.isOmit(ULevel)) {
                m_Omits_UserLevel = true;
                m_ulevel = Omits.OmitInt;
            }else{
                m_Omits_UserLevel = false;
                m_ulevel = ULevel;
            }

            if (Omits.isOmit(Status)) {
                m_Omits_Status = true;
                m_Status = Omits.OmitInt;
            }else{
                m_Omits_Status = false;
                m_Status = Status;
            }

            // The bulletin id uses Omits.isOmit only, so an empty id is stored as given with the
            // flag false.
            if (Omits.isOmit(BulletID)) {
                m_Omits_BulletID = true;
                m_BulletID = Omits.OmitString;
            }else{
                m_Omits_BulletID = false;
                m_BulletID = BulletID;
            }

            if (Omits.isOmit(DefaultFlag)) {
                m_Omits_DefaultFlag = true;
                m_DefaultFlag = Omits.OmitInt;
            }else{
                m_Omits_DefaultFlag= false;
                m_DefaultFlag = DefaultFlag;
            }
        }

        public LGWClusterMsgActionType getAction(){ return m_action; }
        public int getSeq(){ return m_nSeq; }
        public String getServerName(){ return m_ServerName; }
        public String getMarket(){ return m_Market; }
        public String getAreaCode(){ return m_AreaCode; }
        public String getIP(){ return m_ip; }
        public String getPort(){ return m_port; }
        public int getUserLevel(){ return m_ulevel; }
        public int getStatus(){ return m_Status; }
        public String getBulletID(){ return m_BulletID; }
        public int getDefaultFlag(){ return m_DefaultFlag; }

        public boolean isAreaCodeOmits(){ return m_Omits_AreaCode; }
        public boolean isIPOmits(){ return m_Omits_IP; }
        public boolean isPortOmits(){ return m_Omits_Port; }
        public boolean isUserLevelOmits(){ return m_Omits_UserLevel; }
        public boolean isStatusOmits(){ return m_Omits_Status; }
        /**
         * Returns m_Omits_DefaultFlag, the omission flag; the flag's value comes from
         * getDefaultFlag.
         */
        public boolean isDefaultFlag(){ return m_Omits_DefaultFlag; }
        public boolean isBulletIDOmits(){ return m_Omits_BulletID; }

    }

    /**
     * Requests the mapping for one locale; both fields are final and stored without normalization.
     */
    static public class LGWGetLocaleMapMsg extends PktMsg{

        protected final int m_nSeq;
        protected final String m_Locale;

        public LGWGetLocaleMapMsg(int nSeq, String Locale){
            super(LGWClusterMsgType.LGWGetLocaleMapMsg);
            m_nSeq = nSeq;
            m_Locale = Locale;
        }

        public int getSeq(){ return m_nSeq; }
        public String getLocale() { return m_Locale; }
    }

    /**
     * Reply pairing an area code with a locale; the error pair defaults to the sentinel.
     */
    static public class onLGWLocaleMapUpdate extends PktMsg{

        protected String m_err  = Omits.OmitString;
        protected String m_errMsg = Omits.OmitString;
        protected final int m_seq;
        protected final LGWClusterMsgActionType m_action;
        protected final String m_AreaCode;
        protected final String m_Locale;

        /**
         * Parameter order is nSeq, actionType, area code, locale.
         */
        public onLGWLocaleMapUpdate(int nSeq, LGWClusterMsgActionType actionType, String gAreaCode, String Locale){
            super(LGWClusterMsgType.onLGWLocaleMapUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_AreaCode = gAreaCode;
            m_Locale = Locale;
        }

        public onLGWLocaleMapUpdate(int nSeq, LGWClusterMsgActionType actionType, String gAreaCode, String Locale, String err, String errMsg){
            super(LGWClusterMsgType.onLGWLocaleMapUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_AreaCode = gAreaCode;
            m_Locale = Locale;
            m_err = err;
            m_errMsg = errMsg;
        }

        /**
         * Success depends only on Omits.isOmit(m_err).
         */
        public boolean isOK() { return Omits.isOmit(m_err); }
        public LGWClusterMsgActionType getAction(){ return m_action; }
        public String getAreaCode(){ return m_AreaCode; }
        public int getSeq(){ return m_seq; }
        public String getErr(){ return m_err; }
        public String getErrMsg(){ return m_errMsg; }
        public String getLocale(){ return m_Locale; }
    }

    /**
     * Locale mapping write; the int action is converted by getActionType.
     */
    static public class LGWSetLocaleMapMsg extends PktMsg{

        protected final LGWClusterMsgActionType m_action;
        protected final int m_nSeq;
        protected final String m_Locale;
        protected final String m_AreaCode;

        /**
         * The locale comes before the area code here, the reverse of onLGWLocaleMapUpdate; both
         * are Strings, so a swap compiles.
         */
        public LGWSetLocaleMapMsg(int nSeq, int actionType, String Locale, String sAreaCode){
            super(LGWClusterMsgType.LGWSetLocaleMapMsg);
            m_action = LGWClusterMsgActionType.getActionType(actionType);
            m_nSeq = nSeq;
            m_Locale = Locale;
            m_AreaCode = sAreaCode;
        }

        public LGWClusterMsgActionType getAction(){ return m_action; }
        public int getSeq(){ return m_nSeq; }
        public String getLocale(){ return m_Locale; }
        public String getAreaCode(){ return m_AreaCode; }
    }

    /**
     * Requests metadata for one area code; both fields are final.
     */
    static public class LGWGetAreaMetaMsg extends PktMsg{

        protected final int m_nSeq;
        protected final String m_AreaCode;

        public LGWGetAreaMetaMsg(int nSeq, String gAreaCode){
            super(LGWClusterMsgType.LGWGetAreaMetaMsg);
            m_nSeq = nSeq;
            m_AreaCode = gAreaCode;
        }

        public int getSeq(){ return m_nSeq; }
        public String getAreaCode(){ return m_AreaCode; }
    }

    /**
     * Reply with an area code and name; the error pair defaults to the sentinel.
     */
    static public class onLGWAreaUpdate extends PktMsg{

        protected String m_err  = Omits.OmitString;
        protected String m_errMsg = Omits.OmitString;
        protected final int m_seq;
        protected final LGWClusterMsgActionType m_action;
        protected final String m_AreaCode;
        protected final String m_AreaName;

        /**
         * Leaves the error fields at their defaults, so isOK returns true.
         */
        public onLGWAreaUpdate(int nSeq, LGWClusterMsgActionType actionType, String gAreaCode, String AreaName){
            super(LGWClusterMsgType.onLGWAreaUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_AreaCode = gAreaCode;
            m_AreaName = AreaName;
        }

        public onLGWAreaUpdate(int nSeq, LGWClusterMsgActionType actionType, String gAreaCode, String AreaName, String err, String errMsg){
            super(LGWClusterMsgType.onLGWAreaUpdate);
            m_seq = nSeq;
            m_action = actionType;
            m_AreaCode = gAreaCode;
            m_AreaName = AreaName;
            m_err = err;
            m_errMsg = errMsg;
        }

        /**
         * Success depends only on Omits.isOmit(m_err).
         */
        public boolean isOK() { return Omits.isOmit(m_err); }
        public LGWClusterMsgActionType getAction(){ return m_action; }
        public String getAreaCode(){ return m_AreaCode; }
        public int getSeq(){ return m_seq; }
        public String getErr(){ return m_err; }
        public String getErrMsg(){ return m_errMsg; }
        public String getAreaName(){ return m_AreaName; }
    }

    /**
     * Area write whose name is optional; the code is required and stored as given.
     */
    static public class LGWSetAreaMetaMsg extends PktMsg{

        protected final int m_nSeq;
        protected final LGWClusterMsgActionType m_action;
        protected final String m_AreaCode;
        protected String m_AreaName;
        protected boolean m_b_Omits_AreaName;

        public LGWSetAreaMetaMsg(int nSeq, int actionType, String gAreaCode, String AreaName)
        {
            super(LGWClusterMsgType.LGWSetAreaMetaMsg);
            m_nSeq = nSeq;
            m_action = LGWClusterMsgActionType.getActionType(actionType);
            m_AreaCode = gAreaCode;
            // An omitted or empty name becomes Omits.OmitString with m_b_Omits_AreaName true.
            if (Omits.isOmit(AreaName) || AreaName.equals(""))
            {
                m_b_Omits_AreaName = true;
                m_AreaName = Omits.OmitString;
            }else{
                m_b_Omits_AreaName = false;
                m_AreaName = AreaName;
            }
        }

        public int getSeq(){ return m_nSeq; }
        public LGWClusterMsgActionType getAction(){ return m_action; }
        public String getAreaCode(){ return m_AreaCode; }
        public String getAreaName() { return m_AreaName; }
        public boolean isAreaNameOmit() { return m_b_Omits_AreaName; }
    }

    /**
     * Carries only a sequence number; the type tag itself names the operation.
     */
    static public class LGWReActivateMsg extends PktMsg{

        protected final int m_nSeq;

        public LGWReActivateMsg(int nSeq){
            super(LGWClusterMsgType.LGWReActivateMsg);
            m_nSeq = nSeq;
        }

        public int getSeq(){ return m_nSeq; }
    }

    /**
     * Reply carrying a sequence number and the error pair, which defaults to the sentinel.
     */
    static public class onLGWReActivateUpdate extends PktMsg{

        protected String m_err = Omits.OmitString;
        protected String m_errMsg = Omits.OmitString;
        protected final int m_seq;

        /**
         * Both statements share a line; super must come first, and m_seq is set right after it.
         */
        public onLGWReActivateUpdate(int nSeq){
            super(LGWClusterMsgType.onLGWReActivateUpdate); m_seq = nSeq;
        }

        public onLGWReActivateUpdate(int nSeq, String err, String errMsg){
            super(LGWClusterMsgType.onLGWReActivateUpdate);
            m_seq = nSeq;
            m_err = err;
            m_errMsg = errMsg;
        }

        /**
         * Success depends only on Omits.isOmit(m_err).
         */
        public boolean isOK() { return Omits.isOmit(m_err); }
        public int getSeq(){ return m_seq; }
        public String getErr(){ return m_err; }
        public String getErrMsg(){ return m_errMsg; }
    }

}
