package common;

/**
 * The style of a flow's toolbar title (FlowBlockListView.setHeader); DEFAULT is the standard title.
 */
public enum TitleStyle {
    DEFAULT
}
