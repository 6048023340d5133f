/*
 * Lets the logged-in user bind a withdrawal account. On load it fetches the account types from the
 * server, builds one radio button per type with the first one preselected, and shows the user's
 * phone number. The get-code control starts a countdown and requests a verification code for that
 * phone; a failed request ends the countdown early. Submitting collects the typed account, the
 * code and the selected type's id, signs them and posts them, closing the view through the
 * listener on success. The selected flag on each type bean is the shared state between the radio
 * buttons and submitBind.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Thouonwhosestreammidthe.Thouonwhosestreammidthe.ToastUtil;
import com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof.App;
import com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof.CountDownHelper;
import com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof.ResourceUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;
import com.cytatec.game.ikeearthsdecayingleavesaresheddShookf.HttpManager;
import com.cytatec.game.ikeearthsdecayingleavesaresheddShookf.RequestParams;
import com.cytatec.game.ikeearthsdecayingleavesaresheddShookf.ResultCallback;

import java.util.List;
import java.util.TreeMap;

public class GameDrawSetAccountView extends GameBaseView {

    private TextView phoneView;
    private EditText accountEdit;
    private TextView getCodeView;
    private EditText codeEdit;
    private Button submitButton;
    RadioGroup accountTypeGroup;
    private ImageView backView;

    OnCloseListener listener;
    private CountDownHelper countDown;
    /**
     * Stays null until the first non-empty type list arrives; until then submitBind sends an empty
     * accountTypeId.
     */
    List<PTBDrawAccountTypeBean> accountTypes;

    public GameDrawSetAccountView(Context context, OnCloseListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    String getLayoutName() {
        return "game_bind_draw_account";
    }

    @Override
    void initViews() {
        backView = findView(ResourceUtil.getResId("id", "game_promotion_back"));
        accountTypeGroup = findView(ResourceUtil.getResId("id", "draw_type_account_rbgroup"));
        phoneView = findView(ResourceUtil.getResId("id", "tv_draw_user_phone"));
        getCodeView = findView(ResourceUtil.getResId("id", "game_get_code"));
        codeEdit = findView(ResourceUtil.getResId("id", "game_edit_bind_email_code"));
        accountEdit = findView(ResourceUtil.getResId("id", "et_bind_draw_account"));
        submitButton = findView(ResourceUtil.getResId("id", "game_bind_email_submit"));

        // One countdown is built on the get-code view and shared by the back, load and send-code
        // paths.
        countDown = new CountDownHelper(getCodeView);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Ends the countdown before closing, using the same call that ends it when a
                    // code request fails.
                    countDown.onFinish();
                    listener.onClose();
                }
            }
        });

        // Selection is tracked by the click listener on each generated button rather than here.
        accountTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Always requests a code for the logged-in user's stored phone, with the type
                // argument fixed at "0".
                sendCode(countDown, App.userManager.getUser().getPhoneNum(), "0");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitBind();
            }
        });
    }

    @Override
    void loadData() {
        // Ends any countdown left over from an earlier showing before the data is reloaded.
        countDown.onFinish();
        super.loadData();
        loadAccountTypes();

        // The phone label is only filled when a number exists; otherwise it keeps the layout's
        // text.
        if (!TextUtils.isEmpty(App.userManager.getUser().getPhoneNum())) {
            phoneView.setText("手机号：" + App.userManager.getUser().getPhoneNum());
        }
    }

    private void loadAccountTypes() {
        HttpManager.getInstance().getAccountTypes(RequestParams.of(App.userManager.getUser().getUserID()))
                .subscribe(new ResultCallback<HttpResult<List<PTBDrawAccountTypeBean>>>() {
                    @Override
                    public void onResult(HttpResult<List<PTBDrawAccountTypeBean>> response) {
                        // A code of 0 means success here, as in every other callback in this view.
                        if (response.getCode() == 0) {
                            List<PTBDrawAccountTypeBean> types = response.getResult();
                            // The first account type is selected by default
                            if (!types.isEmpty()) {
                                types.get(0).setSelected(true);
                            }
                            showAccountTypes(types);
                        } else {
                            ToastUtil.show(response.getMsg());
                        }

                    }
                });
    }

    private void sendCode(CountDownHelper countDown, String phone, String type) {
        // The countdown starts before the request is sent, and both the error path and the
        // non-zero code path end it.
        countDown.start();
        HttpManager.getInstance().sendVerifyCode(RequestParams.of(phone, type))
                .subscribe(new ResultCallback<HttpResult>() {
                    @Override
                    public void onResult(HttpResult response) {
                        // When context is gone the callback returns without touching the countdown
                        // or showing a toast.
                        if(null==context){
                            return;
                        }
                        if (response.getCode() == 0)
                            ToastUtil.show(context.getString(
                                    ResourceUtil.getResId("string",
                                            "game_authentication_code_get_succes")));
                        else {
                            countDown.onFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(null==context){
                            return;
                        }
                        countDown.onFinish();
                    }
                });
    }

    private void showAccountTypes(List<PTBDrawAccountTypeBean> accountTypes) {
        // An empty list leaves both the old buttons and the old accountTypes in place, so a later
        // submit still uses the earlier list.
        if (accountTypes.isEmpty()) {
            return;
        }
        this.accountTypes = accountTypes;
        // Clearing first stops a repeated load from adding a second set of buttons.
        accountTypeGroup.removeAllViews();
        for (PTBDrawAccountTypeBean accountType : accountTypes) {
            RadioButton accountTypeButton = new RadioButton(context);
            accountTypeButton.setText(accountType.getType());
            // Each button gets its own drawable. setCompoundDrawables draws only with bounds set,
            // so they are taken from the drawable's minimum size, and setButtonDrawable(null)
            // removes the default radio mark.
            Drawable drawable = context.getResources().getDrawable(ResourceUtil.getResId("drawable", "game_pay_way_sel"));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            accountTypeButton.setCompoundDrawables(null, null, drawable, null);
            accountTypeButton.setButtonDrawable(null);
            if (accountType.isSelected()) {
                accountTypeButton.setChecked(true);
            } else {
                accountTypeButton.setChecked(false);
            }
            // The tag carries the bean, so the click handler knows which type was chosen without
            // searching by text.
            accountTypeButton.setTag(accountType);
            accountTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All flags are cleared and then only the clicked bean is set, so exactly one
                    // type is selected after any click.
                    for (PTBDrawAccountTypeBean type : accountTypes) {
                        type.setSelected(false);
                    }
                    PTBDrawAccountTypeBean typeBean = (PTBDrawAccountTypeBean) v.getTag();
                    typeBean.setSelected(true);
                }
            });
            accountTypeGroup.addView(accountTypeButton);
        }
    }

    private void submitBind() {
        String userId = App.userManager.getUser().getUserID();
        String account = accountEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String accountTypeId = "";
        // The last selected type wins. For example, with types A (not selected) and B (selected),
        // accountTypeId becomes B's id; if none is selected it stays "".
        if (accountTypes != null) {
            for (PTBDrawAccountTypeBean accountType: accountTypes) {
                if (accountType.isSelected())
                    accountTypeId = accountType.getId();
            }
        }
        // Only the account and code are checked; an empty type id is still submitted.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入信息后提交");
            return;
        }
        // The map from RequestParams.create() is filled and passed through RequestParams.sign
        // before the request is made.
        TreeMap<String, String> params = RequestParams.create();
        params.put("userId", userId);
        params.put("accountTypeId", accountTypeId);
        params.put("account", account);
        params.put("verifyCode", code);
        HttpManager.getInstance().submitBind(RequestParams.sign(params))
                .subscribe(new ResultCallback<HttpResult>() {
                    @Override
                    public void onResult(HttpResult response) {
                        if (response.getCode() == 0) {
                            // On success the result's toString() is shown as a toast; the view
                            // only closes if a listener was given.
                            ToastUtil.show(response.getResult().toString());
                            if (listener != null) {
                                listener.onClose();
                            }
                        } else {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Called both by the back button and after a successful bind.
     */
    public interface OnCloseListener {
        void onClose();
    }

}
