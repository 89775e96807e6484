/*
 * Shows a top-anchored, full-width dialog with a grid of appraisal types and reports the one the
 * user taps. newInstance stores the list in the arguments bundle, and onCreateDialog reads it
 * back, builds a plain Dialog from its own layout and binds the same list to a FilterAdapter.
 * Because the adapter holds the same list, selection flags set on its objects show up in the grid
 * on refresh. A tap updates those flags, dismisses the dialog and then calls the
 * OnItemClickListener, if one was set.
 */
package com.elbevik.app.child.common.popup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.modules.appraise.model.AppraiseType;
import com.elbevik.app.library.network.manager.RequestManager;
import com.elbevik.app.library.support.base.BaseAbstractAdapter;
import com.elbevik.app.library.support.widget.CustomGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 专项评价 筛选条件 对话框
 */
public class AppraiseTypeFilterDialog extends BaseFragmentDialog {

	/**
	 * Tag passed to RequestManager.cancelTag when the view is destroyed.
	 */
	private static final String TAG = "TrendsFilterDialog";
	private Dialog dialog = null;
	public static final String EXTRA_APPRAISE_TYPE = "extra.appraiseType";

	private List<AppraiseType> appraiseTypes;
	private FilterAdapter mFilterAdapter;
	private OnItemClickListener onItemClickListener;


	/**
	 * Inflates nothing here; the content comes from the Dialog built in onCreateDialog.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void initView(View view, BaseFragmentDialog dialogFragment) {

	}

	@Override
	public int intLayoutId() {
		return 0;
	}

	public static AppraiseTypeFilterDialog newInstance(List<AppraiseType> appraiseTypes){
		AppraiseTypeFilterDialog appraiseTypeFilterDialog = new AppraiseTypeFilterDialog();
		Bundle bundle = new Bundle();
		// The list must be a Serializable implementation such as ArrayList, or this cast throws
		// ClassCastException.
		bundle.putSerializable(EXTRA_APPRAISE_TYPE, (Serializable) appraiseTypes);
		appraiseTypeFilterDialog.setArguments(bundle);
		return appraiseTypeFilterDialog;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RequestManager.getInstance().cancelTag(TAG);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getArguments() is only filled when the dialog was made with newInstance; the list read
		// here is the same object the adapter below displays.
		appraiseTypes = (List<AppraiseType>) getArguments().getSerializable(EXTRA_APPRAISE_TYPE);
		dialog = new Dialog(getActivity(), R.style.TrendsFilterDialogAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_appraise_filter);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP);
		View emptyView = dialog.findViewById(R.id.layout_filter_emptyview);
		ImageView closeIV = (ImageView) dialog.findViewById(R.id.iv_filter_close);
		CustomGridView filterButtomLV = (CustomGridView) dialog.findViewById(R.id.gv_filter_appraise);
		mFilterAdapter = new FilterAdapter(getActivity(), appraiseTypes);
		filterButtomLV.setAdapter(mFilterAdapter);
		// With an empty list the grid shows layout_filter_emptyview instead of cells.
		filterButtomLV.setEmptyView(emptyView);

		closeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dissmissDialog();
			}
		});

		filterButtomLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppraiseType appraiseType = appraiseTypes.get(position);
				// Marks every type whose category equals the tapped one and clears the rest; with
				// categories 1, 2, 1, tapping position 0 selects positions 0 and 2. An exception
				// on one item is printed and the loop goes on.
				for (AppraiseType atype : appraiseTypes) {
					try {
						atype.setSeleceted(atype.getCategory() == appraiseType.getCategory());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// The adapter is refreshed before dismissing, and the listener runs only after the
				// dialog is closed.
				mFilterAdapter.notifyDataSetChanged();
				dissmissDialog();
				if(onItemClickListener != null){
					onItemClickListener.onSelect(appraiseType);
				}
			}
		});
		makeDialogFillWidth(dialog);
		return dialog;
	}


	/**
	 * Does nothing when the dialog was never built or is already hidden.
	 */
	private void dissmissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Sets the window width to the display's full pixel width, leaving height and gravity as they
	 * were.
	 */
	private void makeDialogFillWidth(Dialog dialog) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = dm.widthPixels;
		dialog.getWindow().setAttributes(lp);
	}

	public interface OnItemClickListener {
		void onSelect(AppraiseType appraiseType);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Each cell is a CheckBox whose checked state mirrors isSeleceted() and whose label is
	 * getName(); flag changes show only after notifyDataSetChanged.
	 */
	public static class FilterAdapter extends BaseAbstractAdapter<AppraiseType> {

		public FilterAdapter(Context context, List<AppraiseType> dataList) {
			super(context, dataList);
		}

		@Override
		public void onInitView(View convertView, int position) {
			CheckBox appraiseType = get(convertView, R.id.cb_category);
			AppraiseType ap = dataList.get(position);
			appraiseType.setChecked(ap.isSeleceted());
			appraiseType.setText(ap.getName());
		}

		@Override
		public int getContentView(int position) {
			return R.layout.grid_item_filter_button;
		}
	}

}
