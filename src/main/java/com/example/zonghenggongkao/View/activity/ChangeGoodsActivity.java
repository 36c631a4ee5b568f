/*
 * Edits or adds a delivery address. On start it fetches the province/city/district tree and
 * flattens it into index-aligned lists for a three-level picker. Once the tree has arrived, it
 * prefills the form from an Address passed in the intent extras. Picking a region stores the three
 * area ids. Saving validates the form and posts either to the add endpoint, when no address id
 * came in, or through saveAddress to the save endpoint. Each text field has a clear icon that
 * shows only while the field has text.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Address;
import com.example.zonghenggongkao.Bean.AreaTree;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.NetConfigUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.pickerview.view.OptionsPickerView2;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.ArrayList;
import java.util.List;

public class ChangeGoodsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private EditText detailEdit;
    private EditText phoneEdit;
    private EditText qqEdit;
    private EditText nameEdit;
    private TextView adsView;
    private TextView saveView;
    private TextView titleView;
    /**
     * Ids chosen in the picker. 0 means nothing has been picked, and submitAddress then falls back
     * to the ids of the address being edited.
     */
    private Integer provinceId = 0;
    private Integer cityId = 0;
    private Integer districtId = 0;

    /**
     * Full area tree as parsed from the server reply. cityList and districtList are derived from
     * it, so index i in all three refers to the same province, which is how picker indices are
     * mapped back to areas.
     */
    private List<AreaTree> areaTreeList;
    private ArrayList<ArrayList<AreaTree>> cityList;
    private ArrayList<AreaTree> provinceList;
    /**
     * districtList.get(i).get(j) holds the districts of city j in province i. The list may be
     * empty but is never left out.
     */
    private ArrayList<ArrayList<ArrayList<AreaTree>>> districtList;
    private OptionsPickerView2 pickerView;
    /**
     * Address read from the "user" extra for editing. It stays null when the intent brings none,
     * and submitAddress then has no ids to fall back on.
     */
    private Address address;
    private ImageView nameDeleteView;
    private ImageView qqDeleteView;
    private ImageView phoneDeleteView;
    private ImageView adsDeleteView;
    private ImageView detailDeleteView;
    private int userId;
    /**
     * Read from the "id" extra. 0 means a new address is being added rather than an existing one
     * saved.
     */
    private int addressId;

    /**
     * Requests the area tree with a GET and rebuilds the picker lists from it. Only then does it
     * call fillAddress, because fillAddress resolves area names by walking areaTreeList.
     */
    private void loadAreaData() {
        new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                return NetConfigUtils.GET_AREA1;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String tree) {

                //总的省市区
                areaTreeList = JSON.parseArray(tree, AreaTree.class);

                // The lists are recreated on each reply, replacing anything built before.
                cityList = new ArrayList<ArrayList<AreaTree>>();
                provinceList = new ArrayList<AreaTree>();
                districtList = new ArrayList<ArrayList<ArrayList<AreaTree>>>();
                for (int i = 0; i < areaTreeList.size(); i++) {
                    //保存所有市的集合
                    ArrayList<AreaTree> province = new ArrayList<>();
                    //保存所有区的集合：区是属于市的集合
                    ArrayList<ArrayList<AreaTree>> area = new ArrayList<ArrayList<AreaTree>>();

                    // For province i, this collects its cities and, for each city, its districts.
                    // Example: a province with two cities having 3 and 0 districts adds a cityList
                    // entry of size 2 and a districtList entry [[d1,d2,d3],[]].
                    for (int j = 0; j < areaTreeList.get(i).getChildren().size(); j++) {
                        //市
                        province.add(areaTreeList.get(i).getChildren().get(j));
                        //区
                        ArrayList<AreaTree> distList = new ArrayList<>();
                        // Both branches add distList, so every city gets an entry even when it has
                        // no districts. This keeps districtList.get(i).get(j) valid for every city
                        // index the picker can return.
                        if (areaTreeList.get(i).getChildren().get(j).getChildren().size() != 0) {
                            for (int k = 0; k < areaTreeList.get(i).getChildren().get(j).getChildren().size(); k++) {
                                distList.add(areaTreeList.get(i).getChildren().get(j).getChildren().get(k));
                            }
                            area.add(distList);
                        } else {
                            area.add(distList);
                        }

                    }
                    cityList.add(province);
                    districtList.add(area);
                }

                if (getIntent() != null) {
                    fillAddress();
                }
            }
        }.setContext(this);
    }


    /**
     * Prefills the form from the intent. It returns early when there are no extras or no Address,
     * but addressId is read before the Address check, so it is set even then.
     */
    private void fillAddress() {
        Bundle b = getIntent().getExtras();
        if (b == null) {
            return;
        }
        //编辑收获地址
        address = (Address) b.getSerializable("user");
        addressId = getIntent().getIntExtra("id", 0);
        if (address == null) {
            return;
        }
        // Null fields are skipped and the edit text is left as it was. The clear icons only appear
        // for the set text if initListener's watchers are already registered when this runs.
        if (address.getRealName() != null) {
            nameEdit.setText(address.getRealName());

        }
        if (address.getQqNumber() != null) {
            qqEdit.setText(address.getQqNumber());

        }
        if (address.getLinkPhone() != null) {
            phoneEdit.setText(address.getLinkPhone());

        }
        // The region label is resolved only when all three ids are non-zero. It walks the
        // province, then the city within it, then the district within that city, and concatenates
        // the three names. If nothing matches, the string stays empty and the label and its clear
        // icon are left unchanged.
        if (address.getProvinceId() != 0 && address.getCityId() != 0 && address.getDistrictId() != 0) {
            String string = "";
            for (int i = 0; i < areaTreeList.size(); i++) {
                if (address.getProvinceId() == areaTreeList.get(i).getAreaId()) {
                    for (int j = 0; j < areaTreeList.get(i).getChildren().size(); j++) {
                        if (address.getCityId() == areaTreeList.get(i).getChildren().get(j).getAreaId()) {
                            for (int m = 0; m < areaTreeList.get(i).getChildren().get(j).getChildren().size(); m++) {
                                if (address.getDistrictId() == areaTreeList.get(i).getChildren().get(j).getChildren().get(m).getAreaId()) {
                                    string = areaTreeList.get(i).getName() + areaTreeList.get(i).getChildren().get(j).getName() + areaTreeList.get(i).getChildren().get(j).getChildren().get(m).getName();
                                }
                            }
                        }
                    }
                }
            }
            if (!string.equals("")) {
                adsDeleteView.setVisibility(View.VISIBLE);
                adsView.setText(string);
            }

        }
        if (address.getDetail() != null) {
            detailEdit.setText(address.getDetail());
        }
    }

    /**
     * Posts the address as JSON to the save endpoint. On a reply it shows a toast and finishes.
     * The parameter shadows the field, so the body is the fresh Address built in submitAddress,
     * not the one loaded from the intent.
     */
    private void saveAddress(Address address) {
        new BaseNetRequest("post") {
            @Override
            public String getUrl() {
                final String url = NetConfigUtils.SAVE_ADDRESS;
                Log.e("TAG"," NetConfigUtils.SAVEADDRESS"+url);
                return url;
            }

            @Override
            protected String getRequestBody() {
                LogUtils.log("address", JSON.toJSONString(address));
                return JSON.toJSONString(address);
            }

            @Override
            protected void handleResponse(String response) {
                LogUtils.log("address", response);
                Toast.makeText(ChangeGoodsActivity.this, "修改地址设置成功", Toast.LENGTH_SHORT).show();
                ChangeGoodsActivity.this.finish();
            }
        }.setContext(this);
        // Result code 100 is set right after the request is started, not in handleResponse, so it
        // is already in place whenever this activity finishes.
        setResult(100, getIntent());
    }

    /**
     * Validates in order and stops at the first failure with a toast. The name must be non-empty,
     * the phone exactly 11 characters after trimming, and the detail and QQ non-empty. It then
     * builds a fresh Address and picks add or save by addressId.
     */
    private void submitAddress() {

        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String ads = detailEdit.getText().toString().trim();
        String qqString = qqEdit.getText().toString().trim();
        if ("".equals(name)) {
            Toast.makeText(this, "您还没有填写真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(this, "请填写正确的电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(ads)) {
            Toast.makeText(this, "您还没有填写地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(qqString)) {
            Toast.makeText(this, "您还没有填写qq", Toast.LENGTH_SHORT).show();
            return;
        }
        Address address = new Address();
        address.setRealName(name);
        address.setLinkPhone(phone);
        address.setDetail(ads);
        address.setQqNumber(qqString);
        address.setUserId(userId);
//       省市区
        if (provinceId == 0 || cityId == 0 || districtId == 0) {
            // Reached when any picker id is 0. The ids of the address being edited are reused, or,
            // when there is none, the user is asked to pick a region. Example: picking a city with
            // no districts sets districtId to 0, so the old ids are sent instead of the picked
            // ones.
            if (this.address == null) {
                ToastUtils.showToast(this, "您还没有选择省市地址");
                return;
            }
            address.setProvinceId(this.address.getProvinceId());
            address.setCityId(this.address.getCityId());
            address.setDistrictId(this.address.getDistrictId());

        } else {
            address.setProvinceId(provinceId);
            address.setCityId(cityId);
            address.setDistrictId(districtId);

        }
        // When addressId is 0, the address is posted as non-default to the add endpoint. Otherwise
        // the default flag of the loaded address is kept and the id is set, so saveAddress targets
        // that record.
        if (addressId == 0) {
            address.setDefault(false);

            new BaseNetRequest("post") {
                @Override
                public String getUrl() {
                    return NetConfigUtils.ADD_ADDRESS;
                }

                @Override
                protected String getRequestBody() {
                    return JSON.toJSONString(address);
                }

                @Override
                protected void handleResponse(String result) {
                    Toast.makeText(ChangeGoodsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    ChangeGoodsActivity.this.finish();
                }
            }.setContext(this);
        } else {
            address.setDefault(this.address.isDefault());
            address.setAddressId(addressId);
            saveAddress(address);
        }
    }



    /**
     * Sets the title bar and routes all clicks to onClick. It also attaches one watcher per edit
     * field, which shows that field's clear icon while it has text and hides it when it is empty.
     * The address label is a TextView without a watcher, so its clear icon is toggled by hand in
     * fillAddress, the picker callback and the clear case.
     */
    private void initListener() {
        backView.setVisibility(View.VISIBLE);
        backView.setImageResource(R.drawable.icon_back);
        backView.setOnClickListener(this);
        titleView.setText("编辑收货地址");
        saveView.setOnClickListener(this);
        adsView.setOnClickListener(this);
        nameDeleteView.setOnClickListener(this);
        qqDeleteView.setOnClickListener(this);
        phoneDeleteView.setOnClickListener(this);
        adsDeleteView.setOnClickListener(this);
        detailDeleteView.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    nameDeleteView.setVisibility(View.GONE);
                } else {
                    nameDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });

        qqEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    qqDeleteView.setVisibility(View.GONE);
                } else {
                    qqDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    phoneDeleteView.setVisibility(View.GONE);
                } else {
                    phoneDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    detailDeleteView.setVisibility(View.GONE);
                } else {
                    detailDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void parseArguments(Bundle arguments) {

    }


    @Override
    protected void loadData() {

    }


    /**
     * The order matters. Views are bound in initView before loadAreaData, since its reply writes
     * into them through fillAddress. Phones are locked to portrait, while tablets keep free
     * rotation.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)) {
            //强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_change_goods);
        ActivityStack.getInstance().push(this);
        initView();
        loadAreaData();
        initListener();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_my:
                // Back closes this screen through ActivityStack, which the activity joined in
                // initUi.
                ActivityStack.getInstance().removeByClass(ChangeGoodsActivity.class);
                break;
            case R.id.btn_my_ads:
                // A new picker is built on each tap. Its callback receives the three selected
                // indices and maps them through areaTreeList, cityList and districtList, which
                // loadAreaData must already have filled. Before its reply arrives, those fields
                // are still null.
                pickerView = new OptionsPickerView2.OptionsPickerBuilder(this, new OptionsPickerView2.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        ArrayList<AreaTree> dists = districtList.get(options1).get(option2);
                        // When the chosen city has no districts, the district name becomes empty
                        // and districtId becomes 0. Example: indices (2,0,0) with an empty
                        // district list give province name plus city name and ids (p, c, 0).
                        String tx = areaTreeList.get(options1).getName()
                                + cityList.get(options1).get(option2).getName()
                                + (dists.isEmpty() ? "" : dists.get(options3).getName());

                        Log.e("TAG", "txxtxtxtxtt" + tx);
                        Toast.makeText(ChangeGoodsActivity.this, tx, Toast.LENGTH_SHORT).show();
                        provinceId = areaTreeList.get(options1).getAreaId();
                        cityId = cityList.get(options1).get(option2).getAreaId();
                        districtId = dists.isEmpty() ? 0 : dists.get(options3).getAreaId();
                        Log.e("TAG", "txxtxtxtxtt" + tx + "-" + String.valueOf(provinceId) + "-" + String.valueOf(cityId) + "-" + String.valueOf(districtId));
                        adsView.setText(tx);
                        if (tx.equals("")) {
                            adsDeleteView.setVisibility(View.GONE);
                        } else {
                            adsDeleteView.setVisibility(View.VISIBLE);
                        }
                    }
                })
                        .setTitleText("城市选择")//标题
                        .setTitleColor(Color.BLACK)//标题字体颜色
                        .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                        .setContentTextSize(20)
                        .setDividerEnabled(false)
                        .build();

// 三级选择器
                pickerView.setPicker(areaTreeList, cityList, districtList);
                pickerView.show();
                break;
            case R.id.tv_save_my:
                submitAddress();
                break;
            case R.id.iv_name_delete:
                nameEdit.setText("");

                break;
            case R.id.iv_qq_delete:
                qqEdit.setText("");
                break;
            case R.id.iv_phone_delete:
                phoneEdit.setText("");
                break;
            case R.id.iv_address_delete:
                // Only the label is cleared. provinceId, cityId and districtId keep their last
                // picked values, and submitAddress still uses them.
                adsView.setText("");
                adsDeleteView.setVisibility(View.GONE);
                break;
            case R.id.iv_detail_delete:
                detailEdit.setText("");
                break;
        }
    }


    /**
     * The back key finishes the activity and still passes the event on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        backView = (ImageView) findViewById(R.id.back_my);
        titleView = (TextView) findViewById(R.id.title_my);
        saveView = (TextView) findViewById(R.id.tv_save_my);
        nameEdit = (EditText) findViewById(R.id.tv_my_name);
        phoneEdit = (EditText) findViewById(R.id.ev_my_number);
        qqEdit = (EditText) findViewById(R.id.et_my_qq);
        adsView = (TextView) findViewById(R.id.btn_my_ads);
        detailEdit = (EditText) findViewById(R.id.ev_my_ads_details);
        nameDeleteView = (ImageView) findViewById(R.id.iv_name_delete);
        qqDeleteView = (ImageView) findViewById(R.id.iv_qq_delete);
        phoneDeleteView = (ImageView) findViewById(R.id.iv_phone_delete);
        adsDeleteView = (ImageView) findViewById(R.id.iv_address_delete);
        detailDeleteView = (ImageView) findViewById(R.id.iv_detail_delete);
        // The user id comes from the "userName" preferences file under the key "userId". It is 0
        // when absent and is sent as-is with every address.
        userId = MyApplication.getInstance().getSharedPreferences("userName", Context.MODE_PRIVATE)
                .getInt("userId", 0);
    }
}
