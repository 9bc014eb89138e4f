/*
 * Shows a styled dialog that collects a document name: onCreate sets the layout, then init wires
 * an input filter on the text field plus the cancel and confirm handlers. The filter rejects text
 * that matches the emoji pattern and strips spaces and dots as they are entered. Confirm passes
 * any non-empty text to the InputListener given through setInputListener, so that listener must be
 * set before confirm is tapped. The dialog stays open after confirm.
 */
package com.zaltabex.wordlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.wordlib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 输入文档名dialog
 */
public class InputDocxNameDialog extends Dialog {
    EditText etInputName;
    TextView tvCancel;
    TextView tvConfirm;
    private InputListener inputListener;
    public InputDocxNameDialog(@NonNull Context context) {
        super(context,R.style.StyleBaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_name_dialog_layout);
        init();
    }



    private void init() {
        etInputName=findViewById(R.id.etInputName);
        tvCancel=findViewById(R.id.tvCancel);
        tvConfirm=findViewById(R.id.tvConfirm);

        // Returning "" drops the whole inserted chunk and null keeps it as typed. One emoji
        // anywhere in a paste rejects all of it; spaces and dots are taken out of it.
        InputFilter inputFilter = new InputFilter() {
            // Character ranges treated as emoji; find() is used below, so a match at any position
            // in the inserted text counts.
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                //阻止输入emoji
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                //阻止输入空格和.
                if (source.toString().contains(" ") || source.toString().contains(".")) {
                    // A returned string replaces the inserted chunk, e.g. pasting "a b.c" enters
                    // "abc".
                    return source.toString().replace(" ", "").replace(".", "");
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so any filter declared on the field in the
        // layout no longer applies.
        etInputName.setFilters(new InputFilter[]{inputFilter});

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input only shows a toast asking for a name first, and the listener is not
                // called.
                if(TextUtils.isEmpty(etInputName.getText().toString())){
                    ToastUtils.showShort("请先输入文档名字");
                 return;
                }


                // The dialog is not dismissed here; closing it after a valid name is left to the
                // listener.
                inputListener.nameInputSuccess(etInputName.getText().toString());
            }
        });


    }

    public void setInputListener(InputListener inputListener){
        this.inputListener=inputListener;
    }


    public interface InputListener{
        void nameInputSuccess(String name);
    }
}
