package im.ecloud.ecalendar.pro;

/**
 * The styleable attribute arrays the app's custom views read by literal index
 * (see res/values/attrs.xml: each group's attrs stand in the order of those indexes).
 */
public final class StyleableIds {
    /** CountDownView: number colour, unit colour, number size, unit size, unit spacing. */
    public static final int[] attrGroupD = R.styleable.CountDownView;
    /** CustomCircleView: colour, check mark, shape. */
    public static final int[] attrGroupE = R.styleable.CustomCircleView;
    /** ImageViewCustom: shape. */
    public static final int[] attrGroupL = R.styleable.ImageViewCustom;
    /** LoadingView and SimpleProgressDialog: message. */
    public static final int[] attrGroupO = R.styleable.LoadingView;
    /** EmptyCircleView: circle colour. */
    public static final int[] emptyCircleViewAttrs = R.styleable.EmptyCircleView;
    /** PullToRefreshBase: content background, own background, label colour, mode. */
    public static final int[] pullToRefresh = R.styleable.PullToRefresh;
    /** PullToRefreshRelativeLayout: header type, header height. */
    public static final int[] pullToRefreshLayout = R.styleable.PullToRefreshLayout;
    /** SlideSwitch: on colour, open, style. */
    public static final int[] SlideSwitch = R.styleable.SlideSwitch;
    /** OverscrollListView: max overscroll, bounce, bounce duration, overscroll factor. */
    public static final int[] OverscrollListView = R.styleable.OverscrollListView;
    /** IndicatorView: point size, point spacing, point style. */
    public static final int[] IndicatorView = R.styleable.IndicatorView;
}
