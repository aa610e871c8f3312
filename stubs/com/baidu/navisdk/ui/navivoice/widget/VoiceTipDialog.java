// The navigation SDK's voice-pack action dialog (missing from the first commit; written from
// VoiceDownloadHelper's calls): the pack's name over a list of actions in their colours; a tap
// tells the listener the action's position and closes the dialog.
package com.baidu.navisdk.ui.navivoice.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VoiceTipDialog extends Dialog {
    private CharSequence title;
    private String[] labels = new String[0];
    private int[] colors = new int[0];
    private VoiceTipDialogListener listener;

    public VoiceTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setItemClickListener(VoiceTipDialogListener listener) {
        this.listener = listener;
    }

    public void build() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(getContext());
        head.setText(title);
        list.addView(head);
        for (int i = 0; i < labels.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(labels[i]);
            item.setTextColor(colors[i]);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public interface VoiceTipDialogListener {
        void onItemClick(int position);
    }
}
