/*
 * Product detail screen. onCreate inflates the layout, and initView looks up each widget and makes
 * this activity the one click listener, so every tap reaches onClick and is routed by view id. The
 * purchase quantity is kept in num. The minus and plus buttons hold it between 1 and 4 and swap
 * their icons to show whether another step is possible.
 */
package com.lorlania.sibalu.ui.shangcheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.ShangchengGallery;

public class ShangchengDetailsActivity extends Activity implements View.OnClickListener{

    private ShangchengGallery gallery;
    private TextView tv_goodsName, tv_kucun, tv_jiage, tv_yunfei, tv_zongjia;
    private WebView wv_jieshao;
    private Button btn_sub, btn_prod_shopping;
    private TextView tv_prod_num;
    private Button btn_add;
    /**
     * Starts at 1. onClick never takes it below 1 or above 4.
     */
    public int num = 1;// 当前购买数量
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_shangcheng_details);
	initView();
    }

    private void initView() {
	iv_back = (ImageView) findViewById(R.id.iv_back);
	gallery = (ShangchengGallery) findViewById(R.id.gallery);
	tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
	tv_jiage = (TextView) findViewById(R.id.tv_jiage);
	tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
	tv_kucun = (TextView) findViewById(R.id.tv_kucun);
	wv_jieshao = (WebView) findViewById(R.id.wv_jieshao);
	tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
	btn_sub = (Button) findViewById(R.id.btn_sub);
	tv_prod_num = (TextView) findViewById(R.id.tv_prod_num);
	btn_add = (Button) findViewById(R.id.btn_add);
	btn_prod_shopping = (Button) findViewById(R.id.btn_prod_shopping);
	// Back, minus, plus and buy share this listener. The other views looked up above get no
	// handler here.
	iv_back.setOnClickListener(this);
	btn_sub.setOnClickListener(this);
	btn_add.setOnClickListener(this);
	btn_prod_shopping.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_back:
	    finish();
	    break;
		
	case R.id.btn_sub:
            // Any decrement leaves room to add again, so the plus icon is reset first. The check
            // below reads the value before it changes: at 2 the value drops to 1, so the minus
            // icon switches to subtract2 at the same moment.
            btn_add.setBackgroundResource(R.drawable.add1);
	    if (num < 2 | num == 2) {// 当前值不大于2时，减完后不能再减，切换减号图标
		btn_sub.setBackgroundResource(R.drawable.subtract2);
	    }
	    if (num <= 1) {// 如果当前值为1，就不再减了
		num = 1;
	    } else
		num--;
	    tv_prod_num.setText(num + "");
	    break;

	case R.id.btn_add:
            btn_sub.setBackgroundResource(R.drawable.subtract1);
	    // This is also tested before incrementing. From 3 the value becomes 4, the limit, so the
	    // plus icon switches to add2. A tap at 4 shows the stock-shortage toast and leaves num and
	    // its label unchanged.
	    if (num == 3) {
		btn_add.setBackgroundResource(R.drawable.add2);
	    }
	    else if (num > 3){
		Toast.makeText(this, "库存不足！", Toast.LENGTH_LONG).show();
	    }
	    if (num < 4) {// 判断库存够不够
		num++;
		tv_prod_num.setText(num + "");
	    } else
		num = num;
	    break;
	    
	case R.id.btn_prod_shopping:
		
		break;
        }
    }
}
