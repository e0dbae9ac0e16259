/*
 * Shows the privacy terms that must be accepted before the app continues. Two phrases in the terms
 * text are coloured, underlined and made tappable, and each opens WebViewActivity on its own page.
 * The left button stores acceptance through SpUtils and finishes, which returns control to
 * SplashActivity; SplashActivity launched this screen with request code 3333. The right button
 * only shows a notice, and back is ignored, so accepting is the only way out.
 */
package com.melnevik.huiyunfu.activity.privacypermisson;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.example.baselibrary.baseTools.ResUtils;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.webview.WebViewActivity;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.util.ToolsUtils;
import com.melnevik.huiyunfu.view.SelectDialog;

/**
 * describe：隐私条款
 */
public class PrivacyRightsActivity extends BaseNormalActivity implements View.OnClickListener {
    private static final String KEY_PrivacyRightsActivity = "PrivacyRightsActivity";
    @Override
    protected int getContentLayout() {
        return R.layout.activity_privacy_rights;
    }

    @Override
    public String getTAG() {
        return null;
    }

    LinearLayout topLl;
    TextView confimTv,contentTv;
    TextView cancelTv;
    LinearLayout middleLl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        middleLl=findViewById(R.id.ll_middle_privacy);
        topLl = findViewById(R.id.ll_top_privacy);
        topLl.setPadding(0, ToolsUtils.getStateTopHeight(), 0, 0);
        confimTv=findViewById(R.id.tv_privacy_left);
        // Both rows get at least a third of the width stored in SpUtils; a stored width of 1080 px
        // gives a 360 px minimum.
        topLl.setMinimumHeight(SpUtils.getWidth()/3);
        middleLl.setMinimumHeight(SpUtils.getWidth()/3);
        cancelTv=findViewById(R.id.tv_privacy_right);
        contentTv=findViewById(R.id.tv_privacy_content);
        cancelTv.setOnClickListener(this);
        confimTv.setOnClickListener(this);
        //添加点击的内容
        String cont=ResUtils.getString(R.string.privacy_rights,PrivacyRightsActivity.this);
        // The offsets plus 11 and 9, the character lengths of the two phrases, bound each span.
        // The string resource must contain both phrases, because indexOf returns -1 otherwise and
        // the span range would be invalid.
        clauseStart=cont.indexOf("汇云服个人客户服务协议");
        policyStart=cont.indexOf("汇云服隐私政策声明");
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder(ResUtils.getString(R.string.privacy_rights,PrivacyRightsActivity.this));
        ForegroundColorSpan span = new ForegroundColorSpan(ResUtils.getColor(R.color.click_text,PrivacyRightsActivity.this));//需要处理的文本，颜色
        spanableInfo.setSpan(span, clauseStart, clauseStart+11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(ResUtils.getColor(R.color.click_text,PrivacyRightsActivity.this));//需要处理的文本，颜色
        spanableInfo.setSpan(span2, policyStart, policyStart+9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpans
        // set below.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Flag 0 marks the service agreement and flag 1 the privacy policy; TextClick.onClick
        // switches on it.
        TextClick click=new TextClick(0);
        spanableInfo.setSpan(click, clauseStart, clauseStart+11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextClick click2=new TextClick(1);
        spanableInfo.setSpan(click2, policyStart, policyStart+9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(spanableInfo);
    }
    int clauseStart,policyStart;

    /**
     * Tappable span whose flag picks which page WebViewActivity loads, passed as the URL and TITLE
     * extras; any flag other than 0 or 1 makes a tap do nothing.
     */
    private class TextClick extends ClickableSpan {
        int flag=0;
        public TextClick(int flag) {
            super();
            this.flag=flag;
        }

        @Override
        public void onClick(View view) {
            Intent intent =new Intent(PrivacyRightsActivity.this,WebViewActivity.class);
            switch (flag){
                case 0:
                    intent.putExtra("URL","https://www.app-vendor.example/protocol/agreement.html");
                    intent.putExtra("TITLE","汇云服电子服务");
                    startActivity(intent);
                    break;
                case 1:
                    intent.putExtra("URL","https://www.app-vendor.example/protocol/privacyPolicy.html");
                    intent.putExtra("TITLE","汇云服隐私政策");
                    startActivity(intent);
                    break;
            }
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);//下划线
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_privacy_left:
                //立即同意
                SpUtils.savePrivacyRights();
                finish();
                break;
            // Declining keeps the user on this screen: both dialog callbacks are empty and nothing
            // is stored.
            case R.id.tv_privacy_right:
                new SelectDialog(this,"尊敬的客户","您需要同意《汇云服用户隐私政策》方可使用本软件中的产品和服务", "我知道了", "", new SelectDialog.ISelectListener() {
                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
                break;
        }
    }

    /**
     * With back ignored, the accept button is the only path from this screen back to
     * SplashActivity's onActivityResult.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回功能
    }
}
