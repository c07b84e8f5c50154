/*
 * Shows each newly set value briefly, then masks it. setTextContent displays the text and starts a
 * thread that waits 150 ms and then messages the handler. The handler replaces the display with
 * one asterisk and passes the stored content to the listener. An empty or null value just clears
 * the display, with no delayed mask and no listener call.
 */
package com.bridazo.wmlock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class PasswordTextView extends TextView {
    private final String sing = "*";
    private String content = "";
    /**
     * Built without a Looper argument, so it handles messages on the thread that created the view.
     * The listener receives whatever content holds when the message arrives, not the value that
     * started the delay.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            setText(sing);
            if(onTextChangedListener!=null){
                onTextChangedListener.textChanged(content);
            }
        };
    };

    private OnTextChangedListener onTextChangedListener;
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextContent(String text) {
        content = text;

        if (!TextUtils.isEmpty(text)) {
            setText(text);
            Thread thread = new Thread(new UpdateRunnable());
            thread.start();
        } else {
            setText("");
        }
    }

    public String getTextContent() {
        return content;
    }

    public interface OnTextChangedListener {
        public void textChanged(String text);
    }

    private class UpdateRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // How long the real text stays visible before the mask replaces it.
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    }

}
