/*
 * Pairs an integer level with an enabled flag, both set by the constructor.
 */
package cn.ralvitor.ecalendar.holder;

/**
 * level信息及选中状态
 */
public final class LevelState {
    public boolean enabled=true;
    public int level=-1;

    public LevelState(boolean isChecked, int lev) {
        enabled = isChecked;
        level = lev;
    }
}
