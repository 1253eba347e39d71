/*
 * Shows one discount item handed over by the launching screen: its title, a top image and a web
 * page of its content, plus a share action and a reservation request. onCreate reads the item and
 * init wires the views and starts both loads; every URL is a relative path from the item appended
 * to a fixed server host. onScroll and onWindowFocusChanged work together through searchLayoutTop
 * to move the product bar between two containers, so it stays pinned once the header scrolls away.
 * Reservation reads login state and token from the shared UserInfo singleton, and three analytics
 * services are told of each resume and pause.
 */
package com.lorlania.sibalu.youhui.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.YouhuiBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.SureDialog;
import com.lorlania.sibalu.third.MyScrollView;
import com.lorlania.sibalu.ui.LoginActivity;
import com.lorlania.sibalu.utils.ScaleRoundedBitmapDisplayer;
import com.lorlania.sibalu.utils.UmengShareUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;

public class YouHuiDetailActivity extends YuActivity implements MyScrollView.OnScrollListener {
    
    /**
     * The launcher must supply this as the serializable "data" extra, since init, the share link
     * and the reservation request all dereference it directly.
     */
    private YouhuiBean mYouHuiBean;
    
    private TextView mTextViewTitle;
    private WebView WebViewContent;
    
    private ImageView mImageViewTopBg;
    
    private TextView mTextViewYuYue;
    
    
    private UmengShareUtils umengShareUtils;
    
    /**
     * The placeholder, failure and empty-URI images are all img_error, so a missing top image
     * looks the same as one still loading; results are cached in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.img_error).showImageOnFail(R.drawable.img_error).showImageOnLoading(R.drawable.img_error)
    .cacheOnDisk(true).displayer(new ScaleRoundedBitmapDisplayer(0)).build();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhui_detail);
        // Must be read before init runs, because init uses the item's title, image path, content
        // path and id.
        mYouHuiBean = (YouhuiBean) getIntent().getSerializableExtra("data");
        init();
    }
    
    private void init() {
        mTextViewTitle = (TextView) findViewById(R.id.TextViewTitle);
        WebViewContent = (WebView) findViewById(R.id.WebViewContent);
        chanpingRe = (RelativeLayout)findViewById(R.id.chanpingRe);
        myScrollView = (MyScrollView)findViewById(R.id.myScrollView);
        search01 = (LinearLayout)findViewById(R.id.search01);
        search02 = (LinearLayout)findViewById(R.id.search02);
        
        rlayout = (RelativeLayout)findViewById(R.id.rlayout);
        mImageViewTopBg = (ImageView) findViewById(R.id.ImageViewTopBg);
        
        // Registers this activity so onScroll receives every scroll position of myScrollView.
        myScrollView.setOnScrollListener(YouHuiDetailActivity.this);
        
        WebSettings ms =WebViewContent.getSettings();
        ms.setJavaScriptEnabled(true);
        
        Log.i("闯过来的数据", mYouHuiBean.toString());
        mTextViewTitle.setText(mYouHuiBean.getTitle());
        // The header is resized only when both stored size strings are non-empty; each must then
        // be a plain integer, because Integer.parseInt throws NumberFormatException otherwise. For
        // example, stored values "400" and "720" give a 720 by 400 pixel rlayout.
        if (!"".equals(UserInfo.getInstance().getContentDetailHeight().trim()) && !"".equals(UserInfo.getInstance().getContentDetailWidth())) {
            //获得控件的基本布局对象
            ViewGroup.LayoutParams lp = rlayout.getLayoutParams();
            lp.height = Integer.parseInt(UserInfo.getInstance().getContentDetailHeight());
            lp.width = Integer.parseInt(UserInfo.getInstance().getContentDetailWidth());
            Log.i("控件的宽高",lp.width+"--"+lp.height);
            //将修改后的布局参数设置到控件中
            rlayout.setLayoutParams(lp);
        }
        // The item holds a path relative to the server, so it is appended to the fixed host; a
        // failed load shows img_error.
        ImageLoader.getInstance().displayImage("http://203.0.113.10" + mYouHuiBean.getImageUrl(), mImageViewTopBg, options);
        WebViewContent.getSettings().setJavaScriptEnabled(true);
        WebViewContent.loadUrl("http://203.0.113.10" + mYouHuiBean.getContent_url());
        // The share link points at the server's discount page for this item's id, not at the
        // content page loaded above.
        umengShareUtils = new UmengShareUtils(this, mYouHuiBean.getTitle(),"http://203.0.113.10/wap/discount.aspx?id="+mYouHuiBean.getId());
        
        Log.i("URL路径", "http://203.0.113.10" + mYouHuiBean.getContent_url());
        
        Log.i("首页图片路径：", "http://203.0.113.10" + mYouHuiBean.getImageUrl());
        Log.i("标题", mYouHuiBean.getTitle());
    }

    /***
     * 窗口获得焦点时记录布局位置
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // rlayout's bottom is known only after layout, so the pin threshold is taken here;
            // until the first focus it stays 0, and any scroll position then pins the bar.
            searchLayoutTop = rlayout.getBottom();
        }
    }
    
    MyScrollView myScrollView;
    /**
     * 产品介绍栏的Layout
     */
    private RelativeLayout chanpingRe;
    LinearLayout search01;
    LinearLayout search02;
    private int searchLayoutTop;
    RelativeLayout rlayout;
    /***
     * 滑动监听
     */
    @Override
    public void onScroll(int scrollY) {
        // Example: with rlayout ending at 600 px, scrolling to 650 moves chanpingRe into search01,
        // and scrolling back to 599 returns it to search02.
        if (scrollY >= searchLayoutTop) {
            // The parent check skips the move when the bar is already in place. Removing before
            // adding matters, because Android refuses to add a view that still has a parent.
            if (chanpingRe.getParent() != search01) {
                search02.removeView(chanpingRe);
                search01.addView(chanpingRe);
            }
        } else {
            if (chanpingRe.getParent() != search02) {
                search01.removeView(chanpingRe);
                search02.addView(chanpingRe);
            }
        }
    }
    
    /**
     * 按钮点击事件处理
     * @param v
     */
    public void onBtnClick(View v){
        // Dispatches on the clicked view's id; any id not listed is ignored.
        switch (v.getId()) {
            case R.id.ImageViewLeftImg:{
                finish();
            }break;
            case R.id.ImageViewShare:{
                umengShareUtils.share();
            }break;
            case R.id.TextViewYuYue:{
                // Reserving needs the token from UserInfo, so a logged-out user is sent to
                // LoginActivity instead and nothing is requested on this tap.
                if(UserInfo.getInstance().getIs_Login()){
                    requestYuYue();
                }else{
                    startActivity(LoginActivity.class);
                }
               
            }break;

            default:
                break;
        }
    }

    private void requestYuYue(){
        RequestParams mParams = new RequestParams();
        mParams.put("accesstoken", UserInfo.getInstance().getToken());
        mParams.put("discountid", mYouHuiBean.getId());
        // One reservation is made per request, with the count sent as the string "1".
        mParams.put("usercount", "1");
        Log.i("创建订单上传参数", "discountid=" + mYouHuiBean.getId() + "&usercount=1");
        String urlString = "http://203.0.113.10/services/addorder.aspx";
        
        Yu.Http().post(this, urlString, mParams, new HttpResponseBase(){
            @Override
            public void onSuccess(JSONObject json) {
                Log.i("创建订单返回数据",json.toString());
                try {
                    String code = json.getString("errcode");
                     Log.i("Code", code);
                    // Success is the string "1" in errcode; any other code is only logged. A
                    // missing errcode throws JSONException, which is printed and swallowed.
                    if("1".equals(code)){

                        SureDialog mDialog = new SureDialog(YouHuiDetailActivity.this,"恭喜您,预约成功！\n我们将在24小时之内和您取得联系！", "确定");
                        mDialog.setSureListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                mDialog.cancel();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on every path through the try, so the base handler always runs after
                // this one.
                super.onSuccess(json);
            }

        });

 
        
    }
    /**
     * 统计
     */
    @Override
    protected void onResume() {
        // Each analytics service gets a matching resume and pause pair. The page name passed to
        // onPageStart here must match the one given to onPageEnd in onPause.
        StatService.onResume(this);
        TCAgent.onResume(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("优惠详情");
        super.onResume();
    }
    @Override
    protected void onPause() {
        StatService.onPause(this);
        TCAgent.onPause(this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("优惠详情");
        super.onPause();
    }
}
