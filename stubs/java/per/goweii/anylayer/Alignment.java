/* Stand-in for AnyLayer 2.x (per.goweii.anylayer.Alignment): how a popup layer sits next to its target view. */
package per.goweii.anylayer;

public class Alignment {

    public enum Direction {
        VERTICAL
    }

    public enum Horizontal {
        // 右边与目标右边对齐
        ALIGN_RIGHT
    }

    public enum Vertical {
        // 在目标下方
        BELOW
    }
}
