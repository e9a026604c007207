package cn.ralvitor.eloader.image;

/**
 * How ETImageView draws its image: NORMAL as is, CIRCLE cut to a circle (avatars), ROUND with
 * rounded corners. The other names are the same three modes under the names callers use.
 */
public final class ImageOptions {
    public static final int NORMAL = 0;
    public static final int CIRCLE = 1;
    public static final int ROUND = 2;

    public static final int DEFAULT = NORMAL;
    public static final int DEFAULT_OPTIONS = NORMAL;
    public static final int defaultScale = NORMAL;
    public static final int AVATAR = CIRCLE;
    public static final int ROUNDED = ROUND;
    public static final int ROUNDED_CORNER = ROUND;
    public static final int ICON = ROUND;
}
