/*
 * Lets the user choose one signing recipient and hands it back to the screen that started this
 * one. The recipient can be typed as a phone number or email, tapped from a list of saved contacts
 * read from the local greenDAO database, or picked from the phone's address book. Input that looks
 * complete starts a server lookup in Addcon, which stores the matching user in the field s.
 * Confirming runs check(), saves a new number to the database and returns s through setResult. The
 * signtype toggle is shared by the icSign icon, the saved-contact rows and s.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.base.lib.utils.IntentUtils;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.DaoUtils;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.SettingHelper;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.itangqi.greendao.SignContacts;

public class AddContactsActivity extends BaseActivity {


    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.img_phonelist)
    ImageView img_phonelist;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Only created when the database query returns a list; the delete handlers redraw through this
     * field.
     */
    HomeAdapter adapter;

    @BindView(R.id.tv_number)
    EditText tv_number;
    @BindView(R.id.tv_name)
    TextView tv_name;

    /**
     * Holds "0" or "1", kept in step with the icSign icon. Addcon copies it into each looked-up
     * contact, and the toggle also writes it into s when one is loaded.
     */
    private String signtype="0";
    @BindView(R.id.ly_del)
    LinearLayout ly_del;
    @BindView(R.id.ic_sign)
    ImageView icSign;
    private List<SignContacts> data;
    /**
     * The recipient from the latest successful lookup. The number watcher sets it back to null on
     * every edit, so check() never accepts details that belong to an earlier number.
     */
    SignContacts s;
    /**
     * Written in onActivityResult from the contact picked in the address book.
     */
    String username;
    String usernumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_contacts;
    }


    @Override
    public void init(Bundle savedInstanceState) {

        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("添加联系人");
        text_right.setText("确定");
        //注册数据库
        DaoUtils.setupDatabase(this);
        //查询数据库
        data = DaoUtils.SignContactssearch();
        if (data!=null){
            adapter = new HomeAdapter(mActivity, data);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            rvList.setAdapter(adapter);
            rvList.setNestedScrollingEnabled(false);
        }

        tv_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AddContactsActivity.this.s = null;//号码变了，之前查到的联系人不再适用
                // A name still on screen belongs to the previous number, so it is cleared as soon
                // as the number changes.
                if (tv_name.getText().toString().trim().length()>0){
                    tv_name.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters with no "@" counts as a mobile number. If it matches the
                // sending user from SettingHelper, both fields are cleared. Clearing tv_number
                // runs this watcher again with length 0, so no lookup is started.
                if (s.length()==11&&!s.toString().contains("@")){
                    if (SettingHelper.getSendUser(AddContactsActivity.this)!=null&&s.toString().equals(SettingHelper.getSendUser(AddContactsActivity.this))){
                        showToast("文件签收人与发起人不能一致，请重新填写");
                        tv_name.setText("");
                        tv_number.setText("");
                    }else {
                        Addcon();
                    }


                } else if (s.toString().contains("@")&&(s.toString().contains("com")||s.toString().contains("cn"))){
                    Addcon();
                }

            }
        });


    }


    /**
     * Sends the current input as signuser with the token, signed by GetSignUtil.getRequestMap. The
     * reply comes back asynchronously. On success it builds s and shows the user's name. On
     * failure s stays null, so check() reports that the information could not be fetched.
     */
    public void Addcon(){
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.selectBySignUser");
        request.map.put("signuser",tv_number.getText().toString().trim());
        request.map.put("token", SPUtils.getToken());
        new BaseTask<LoginUserInfoBean>(AddContactsActivity.this, RServices.get(AddContactsActivity.this).getUserInfo(
                GetSignUtil.getRequestMap(request.map)
        )).handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean response) {
                if (response != null) {
                     s = new SignContacts();
                    s.setUserName(response.getUserName());
                    s.setUserPhone(response.getMobile());
                    s.setUserPic(response.getUserPic());
                    // getUserId() must be a decimal integer string, or parseInt throws
                    // NumberFormatException.
                    s.setUserId(Integer.parseInt(response.getUserId()));
                    // Captures the toggle as it stands when the reply arrives; later toggles
                    // update s directly.
                    s.setSignType(signtype);
                    tv_name.setText(response.getUserName());
                }
            }

            @Override
            public void onFail() {
            }

        });
    }

    //提交驗證
    public boolean check() {
        if (tv_number.getText().toString().trim().length() == 0) {
            showToast("请添加联系人");
            return false;
        }else if (s==null){
            showToast("信息获取失败");
            return false;
        }else if (PactSignActivity.sdata!=null){
            List<SignContacts> ta = PactSignActivity.sdata;
            for (int i = 0; i < ta.size(); i++) {
                if (ta.get(i).getUserPhone().equals(tv_number.getText().toString().trim())){
                    showToast("收件人不能多次选择同一个人");
                    tv_number.setText("");
                    return false;
                }
            }
        }else if (TestPicSignActivity.sdata!=null){
            List<SignContacts> ta = TestPicSignActivity.sdata;
            for (int i = 0; i < ta.size(); i++) {
                if (ta.get(i).getUserPhone().equals(tv_number.getText().toString().trim())){
                    showToast("收件人不能多次选择同一个人");
                    tv_number.setText("");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Binds each saved contact to a sign_contacts_item row with its name, phone, avatar and a
     * delete button.
     */
    class HomeAdapter extends CommonAdapter<SignContacts> {


        public HomeAdapter(Context context, List<SignContacts> datas) {
            super(context, R.layout.sign_contacts_item, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SignContacts  signContacts, int position) {

            holder.setText(R.id.tv_name,signContacts.getUserName() );
            holder.setText(R.id.tv_phone,signContacts.getUserPhone() );
            holder.setVisibility(R.id.iv_state, View.GONE);
            holder.setImageResource(R.id.iv_dele, R.mipmap.ic_sign_delete);
            ImageView iv_head = holder.getView(R.id.iv_head);
            TextView tv_imgname=holder.getView(R.id.tv_imgname);
            // Both branches hide tv_imgname; only the avatar source differs, a loaded picture or
            // the default head image.
            if (signContacts.getUserPic()!=null){
                tv_imgname.setVisibility(View.GONE);
                LoadImgAddHeadUtils.showCircleImageView(context,signContacts.getUserPic(),iv_head);
            }else {
                tv_imgname.setVisibility(View.GONE);
                iv_head.setImageResource(R.mipmap.ic_head_default);
            }
            holder.setOnClickListener(R.id.iv_dele, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the database row by id first, then the in-memory item at this
                    // position, then redraws the whole list.
                    DaoUtils.deleteSignContactsById(signContacts.getId());
                    data.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            holder.setOnClickListener(R.id.ly_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the number fires the watcher first. It clears s and tv_name, and for
                    // an 11-character number it starts Addcon. The saved name is then shown, and s
                    // is rebuilt when the lookup replies.
                    tv_number.setText(signContacts.getUserPhone());
                    tv_name.setText(signContacts.getUserName());
                    // A saved type of "1" forces the toggle to "1". Any other saved type leaves a
                    // toggle of "1" unchanged and only refreshes the icon when it is "0".
                    if (signContacts.getSignType().equals("1")) {
                        signtype = "1";
                        icSign.setImageResource(R.mipmap.ic_btnclose);
                    } else {
                        if (signtype.equals("0")) {
                            signtype = "0";
                            icSign.setImageResource(R.mipmap.ic_openmessage);
                        }
                    }
                }
            });
        }

    }

    @OnClick({R.id.ic_sign,R.id.text_right,  R.id.layout_return, R.id.ly_del,R.id.img_phonelist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                // On confirm, s is written to the database only if no saved contact has the same
                // phone. It is stored with sign type "0" whatever the toggle says, while the
                // returned s keeps the toggle value.
                if (check()) {
                    showToast("添加成功");
                    if (data!=null){
                        boolean repetition =true;
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getUserPhone().equals(s.getUserPhone())){
                                repetition=false;
                            }
                        }
                        if (repetition){
                            DaoUtils.addSignContacts (s.getUserName(),  s.getUserPhone(),s.getUserId(), "0",s.getUserPic());
                        }
                    }

                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("signcontacts", s);
                    intent.putExtras(bundle);
                    // The caller receives result code 0, with s serialized under "signcontacts" in
                    // this activity's own intent.
                    setResult(0, intent);
                    finish();
                }
                break;
            case R.id.ic_sign:
                // Flips between "0" and "1", swaps the icon and, when a recipient is loaded,
                // updates its sign type too.
                if (signtype.equals("0")) {
                    signtype = "1";
                    icSign.setImageResource(R.mipmap.ic_btnclose);
                    if (s != null) {
                        s.setSignType(signtype);
                    }
                } else {
                    if (signtype.equals("1")) {
                        signtype = "0";
                        icSign.setImageResource(R.mipmap.ic_openmessage);
                        if (s != null) {
                            s.setSignType(signtype);
                        }
                    }
                }
                break;
            case R.id.ly_del:
                // Deletes every saved contact from the database, then empties the on-screen list.
                DaoUtils.deleteSignContacts();
                data.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.img_phonelist:
                // Asks for READ_CONTACTS at runtime. If granted, the system contact picker opens
                // with request code 0. If refused, a dialog offers to open the app's settings
                // page.
                RxPermissions rxPermissions=new RxPermissions(mActivity);
                rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 0);
                        } else {
                            ThemeDialogUtils.showDialog(mActivity, "提示", "读取手机联系人权限已被关闭，是否设置开启？", new ThemeDialogUtils.ButtonClickListener() {
                                        @Override
                                        public void positiveButton() {
                                            IntentUtils.IntentAppSetting(mActivity, 0);
                                        }

                                        @Override
                                        public void negativeButton() {

                                        }

                                    }
                            );
                        }
                    }
                });

                break;


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any RESULT_OK result is read as a contact pick. The
        // first row of the returned contact gives the display name and _ID, and the phone numbers
        // are then queried by CONTACT_ID.
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = managedQuery(contactData, null, null, null, null);

            cursor.moveToFirst();
            this.username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null,
                            null);
            while (phone.moveToNext()) {
                usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Each number found is written in turn, so the last one stays, and the watcher
                // runs for every write. A number stored with spaces or a country prefix does not
                // have exactly 11 characters and starts no lookup.
                tv_number.setText(usernumber);
            }
            phone.close();
        }

    }


    @Override
    public View getReplaceView() {
        return null;
    }
}
