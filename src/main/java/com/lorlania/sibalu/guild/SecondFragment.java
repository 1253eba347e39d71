/*
 * Fragment page that inflates its layout and opens MainActivity whenever the view with id go is
 * tapped.
 */
package com.lorlania.sibalu.guild;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ui.MainActivity;

public class SecondFragment extends Fragment {
	private LinearLayout goRel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the inflated root is not attached to container, and the root's own
		// layout_ attributes are not applied.
		View view = ViewGroup.inflate(getActivity(), R.layout.activity_second_gurid, null);
		goRel = (LinearLayout) view.findViewById(R.id.go);
		goRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent carries no flags or extras, so how MainActivity is launched is left
				// to its manifest settings.
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
			}
		});

		return view;
	}

}
