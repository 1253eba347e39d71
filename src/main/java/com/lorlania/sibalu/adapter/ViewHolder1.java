/*
 * Holds a single TextView reference with package visibility and no behaviour.
 */
package com.lorlania.sibalu.adapter;

import android.widget.TextView;

class ViewHolder1{
	TextView tv;
}
