package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;

/**
 * Edits one text field of the profile. The extras "title", "hint" and "content" set the toolbar
 * title, the hint and the current text; saving returns RESULT_OK with the text as "content".
 */
public class Activity_Edit_Info extends BaseActivity {

	private Toolbar toolbar;
	private ActionBar actionBar;
	EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setTitle(getIntent().getStringExtra("title"));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolbar.setElevation(0.0f);
		} else {
			findViewById(R.id.toolBarShadow).setVisibility(View.GONE);
		}

		contentEdit = (EditText) findViewById(R.id.edit_info_content);
		contentEdit.setHint(getIntent().getStringExtra("hint"));
		contentEdit.setText(getIntent().getStringExtra("content"));
		contentEdit.setSelection(contentEdit.getText().length());
		contentEdit.setOnKeyListener(new EditInfoEnterKeyListener(this));
		contentEdit.addTextChangedListener(new EditInfoTextWatcher(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_edit_info_save) {
			setResult(RESULT_OK, new Intent().putExtra("content", contentEdit.getText().toString().trim()));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
