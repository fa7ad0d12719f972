// Stand-in for the mdroid base library's IDialog (not served by any registry): what the DialogPlus
// based dialogs share, and the listener their buttons call.
package com.mdroid.lib.core.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public interface IDialog {
    DialogPlus getDialog();

    interface OnClickListener {
        void onClick(DialogPlus dialog, View view);
    }
}
