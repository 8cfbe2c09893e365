package app.tags;

/** Resource ids used as view tag keys. */
public final class ViewTags {
  /**
   * Each key must stay distinct, or tags set under one overwrite another.
   */
  public static final int visible_removing_fragment_view_tag = 2131297987;

  public static final int fragment_container_view_tag = 2131296837;

  public static final int special_effects_controller_view_tag = 2131297643;
}
