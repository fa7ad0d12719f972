package com.parkingwang.keyboard;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the plate keyboard library (com.parkingwang.keyboard): puts typed keys into the
// InputView's selected field, moves on to the next field and reports the number. A plate is
// complete at 7 characters, or 8 for a new-energy plate.
public class KeyboardInputController {
    private static final int PLATE_LENGTH = 7;

    private final InputView mInputView;
    private final List<OnInputChangedListener> mListeners = new ArrayList<>();
    /** On: each field gets only its own keys; off: the keyboard may switch panels freely. */
    boolean mSwitchVerify = true;

    KeyboardInputController(InputView inputView) {
        mInputView = inputView;
        inputView.setOnNumberUpdatedListener(new Runnable() {
            @Override
            public void run() {
                notifyChanged(true);
            }
        });
    }

    public void setSwitchVerify(boolean switchVerify) {
        mSwitchVerify = switchVerify;
    }

    public void addOnInputChangedListener(OnInputChangedListener listener) {
        mListeners.add(listener);
    }

    void onKey(String key) {
        int index = mInputView.getSelectedIndex();
        mInputView.setField(index, key);
        mInputView.selectField(Math.min(index + 1, InputView.FIELD_COUNT - 1));
        notifyChanged(false);
    }

    /** Clears the selected field, or the one before it when it is empty. */
    void onDelete() {
        int index = mInputView.getSelectedIndex();
        if (mInputView.getField(index).isEmpty() && index > 0) {
            index--;
        }
        mInputView.setField(index, "");
        mInputView.selectField(index);
        notifyChanged(false);
    }

    private void notifyChanged(boolean auto) {
        String number = mInputView.getNumber();
        boolean completed = number.length() >= PLATE_LENGTH;
        for (OnInputChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onChanged(number, completed);
        }
        if (completed) {
            for (OnInputChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onCompleted(number, auto);
            }
        }
    }
}
