// Stand-in for the mdroid base library's OnWheelChangedListener (not served by any registry).
package com.mdroid.lib.core.view.wheelview;

public interface OnWheelChangedListener {
    /** Called whenever the wheel's current item changes. */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
