/*
 * Modal dialog that shows a round progress bar and a message while data syncs. Construction
 * registers the dialog as the service's static sync callback, and any dismissal sets that callback
 * back to null. Updates arrive through onProgress or updateProgress as a state code: 0 sets the
 * percentage, 1 shows the dialog, and 2 or -1 dismiss it.
 */
package com.elmerio.xichelapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.service.DataUpdateService;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.progressbar.RoundProgressBarWidthNumber;

public class WaitDialogWithProgress extends Dialog implements DataUpdateService.SycnCallBack {
    private TextView tvLoad;
    private RoundProgressBarWidthNumber progressBar;
    /**
     * Only the three-argument constructor sets this; initView shows a default text when it is
     * blank.
     */
    private String content;
    private Context context;

    public WaitDialogWithProgress(Context context) {
        super(context);
        init();
    }

    public WaitDialogWithProgress(Context context, int theme) {
        super(context, theme);
        init();
    }

    public WaitDialogWithProgress(Context context, int theme,String content) {
        super(context, theme);
        this.content = content;
        init();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_with_progress);
        initView();
    }

    private void init(){
        DataUpdateService.setSycnCallBack(this);
        //点击空白是否可关闭
        setCanceledOnTouchOutside(false);
        // Any dismissal, whether from a state code or the back key, clears the static callback, so
        // later service updates no longer reach this dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DataUpdateService.setSycnCallBack(null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling cancels and dismisses the dialog after the toast; nothing here
        // stops the sync.
        ToastUtil.showShort(MimiApplication.getInstance(), "数据同步后台进行中");
        super.onBackPressed();
    }

    private void initView(){
        tvLoad = (TextView) findViewById(R.id.tvLoad);
        if(StringUtils.isBlank(content)){
            tvLoad.setText("数据同步中...");
        }else{
            tvLoad.setText(content);
        }
        // Views exist only after onCreate runs on the first show, so earlier progress updates find
        // progressBar null and are skipped.
        progressBar = (RoundProgressBarWidthNumber)findViewById(R.id.progressBar);
    }


    public void updateProgress(int state,int currect){

        if(state==0){
            if(progressBar!=null){
                progressBar.setProgress(currect);
            }
        }else if(state==1){
            // Resets to 0 so a reshown dialog doesn't start at the old percentage; onProgress
            // skips this reset.
            if(progressBar!=null){
                progressBar.setProgress(0);
            }
            show();
        }else if(state==2){
            dismiss();
        }else if(state==-1){
            dismiss();
        }

    }

    @Override
    public void onProgress(int state,int currect) {
        if(state==0){
            if(progressBar!=null){
                progressBar.setProgress(currect);
            }
        }else if(state==1){
            show();
        }else if(state==2){
            dismiss();
        }else if(state==-1){
            dismiss();
        }
    }
}
