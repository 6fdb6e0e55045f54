/*
 * Shows the user's saved delivery addresses, one row per Address with receiver, phone, address and
 * receiving time, and asks for confirmation before passing a delete back to the owning
 * AddressManageActivity by row position. The rows come from an internal list that the activity
 * fills through setAddressList or appendData.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.AddressManageActivity;
import com.evvarix.jldd.beans.Address;
import com.evvarix.jldd.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private List<Address> myAddressList = new ArrayList<Address>();

	/**
	 * Kept both for inflating rows and as the target of the delete callback.
	 */
	public AddressListAdapter(AddressManageActivity addressManageActivity) {

		this.context = addressManageActivity;
	}

	/**
	 * Adds without notifying the view; the list redraws only after notifyDataSetChanged is called.
	 */
	public void appendData(Address address) {
		myAddressList.add(address);
	}

	/**
	 * Returns the internal list itself, so changes made through it change what the adapter shows.
	 */
	public List<Address> getAddressList() {
		return myAddressList;
	}

	/**
	 * Copies the given elements into the internal list, so later changes to the argument list do
	 * not reach the adapter.
	 */
	public void setAddressList(List<Address> addressList) {
		myAddressList.clear();
		myAddressList.addAll(addressList);
	}

	public int getCount() {
		return myAddressList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_rec_address_list, parent, false);
			mHolder = new ViewHolder();
			mHolder.userName = (TextView) convertView
					.findViewById(R.id.tv_amount_note);
			mHolder.userPhone = (TextView) convertView
					.findViewById(R.id.tv_status);
			mHolder.userAddress = (TextView) convertView
					.findViewById(R.id.tv_paymethod_note);
			mHolder.userRecTime = (TextView) convertView
					.findViewById(R.id.tv_ordertime_note);
			mHolder.addressDel = (TextView) convertView
					.findViewById(R.id.tv_del_address);
			mHolder.addressEdit = (TextView) convertView
					.findViewById(R.id.tv_edit_address);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		Address myAddress = myAddressList.get(position);

		if (null != myAddress) {

			mHolder.userName.setText(myAddress.getReceiver());
			mHolder.userPhone.setText(myAddress.getPhNum());
			mHolder.userAddress.setText(myAddress.getAddress());
			mHolder.userRecTime.setText(myAddress.getRecTime());

			// The listener is set again on each bind, so a recycled row always deletes the
			// position it currently shows.
			mHolder.addressDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					final ConfirmDialog delCommontDialog = new ConfirmDialog(
							context, "确定要删除地址吗?");
					delCommontDialog.setPositiveBtn("确定",
							new View.OnClickListener() {
								// The cast holds because the constructor only accepts an
								// AddressManageActivity; the dialog closes after the activity has
								// handled the delete.
								public void onClick(View v) {
									((AddressManageActivity) context)
											.delAddress(position);

									delCommontDialog.dismiss();
								}
							});
					delCommontDialog.setNegativeBtn("返回",
							new View.OnClickListener() {
								public void onClick(View v) {
									delCommontDialog.dismiss();
								}
							});

					delCommontDialog.show();

				}
			});

			mHolder.addressEdit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});

		}

		return convertView;
	}

	static class ViewHolder {
		TextView userName;
		TextView userPhone;
		TextView userAddress;
		TextView userRecTime;
		TextView addressDel;
		TextView addressEdit;
	}
}
