package com.parkingwang.keyboard;

// Stand-in for the plate keyboard library (com.parkingwang.keyboard): hears the plate number change.
public interface OnInputChangedListener {
    void onChanged(String number, boolean isCompleted);

    /** isAutoCompleted: the number was filled in by InputView.updateNumber, not typed. */
    void onCompleted(String number, boolean isAutoCompleted);
}
