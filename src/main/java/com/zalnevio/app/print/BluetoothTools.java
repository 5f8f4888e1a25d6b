package com.zalnevio.app.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zalnevio.app.bean.OrderFoodInfo;
import com.zalnevio.app.bean.OrderInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Bluetooth receipt printer: switching Bluetooth on, finding devices, one shared SPP connection
 * (kept static so every screen prints through it) and the receipt text.
 */
public class BluetoothTools {

	private static final String TAG = "BluetoothTools";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** The printer connection shared by all screens. */
	private static BluetoothSocket sSocket;
	private static String sAddress;

	private Context mContext;
	private BluetoothAdapter mAdapter;
	private IXBluetoothListener mListener;
	private ArrayList<BluetoothDevice> mUnbonded = new ArrayList<BluetoothDevice>();
	private ArrayList<BluetoothDevice> mBonded = new ArrayList<BluetoothDevice>();
	private boolean mRegistered;

	public BluetoothTools(Context context) {
		mContext = context;
		mAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void setBluetoothListener(IXBluetoothListener listener) {
		mListener = listener;
	}

	public boolean isOpen() {
		return mAdapter != null && mAdapter.isEnabled();
	}

	/** Switches Bluetooth on; the listener hears the state now if it is on, else when it changes. */
	public void openBluetooth(Activity activity) {
		if (mAdapter == null) {
			return;
		}
		register();
		try {
			if (!mAdapter.enable()) {
				activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
			}
		} catch (SecurityException e) {
			activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
		}
		if (isOpen() && mListener != null) {
			mListener.IXBluetoothState(true);
		}
	}

	/** Lists the bonded devices and starts discovery; the listener gets both lists on each change. */
	public void searchDevices() {
		if (mAdapter == null) {
			return;
		}
		register();
		mUnbonded.clear();
		try {
			loadBonded();
			if (mAdapter.isDiscovering()) {
				mAdapter.cancelDiscovery();
			}
			mAdapter.startDiscovery();
		} catch (SecurityException e) {
			Log.w(TAG, "no bluetooth permission", e);
		}
		report();
	}

	/** The device of an address, null when there is no adapter or the address is invalid. */
	public BluetoothDevice getDevice(String address) {
		if (mAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			return null;
		}
		return mAdapter.getRemoteDevice(address);
	}

	/** Opens (or keeps) the shared SPP socket to the device; true when connected. */
	public boolean connect(BluetoothDevice device) {
		if (device == null || !isOpen()) {
			return false;
		}
		synchronized (BluetoothTools.class) {
			if (sSocket != null && sSocket.isConnected()
					&& device.getAddress().equals(sAddress)) {
				return true;
			}
			closeSocket();
			BluetoothSocket socket = null;
			try {
				mAdapter.cancelDiscovery();
				socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				socket.connect();
				sSocket = socket;
				sAddress = device.getAddress();
				return true;
			} catch (IOException | SecurityException e) {
				Log.w(TAG, "connect failed", e);
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException ignored) {
					}
				}
				return false;
			}
		}
	}

	/** Sends the receipt to the connected printer; false when not connected or writing fails. */
	public boolean print(OrderInfo order) {
		synchronized (BluetoothTools.class) {
			if (sSocket == null || order == null) {
				return false;
			}
			String text = getPrintContent(order);
			Charset cs = Charset.isSupported("GBK") ? Charset.forName("GBK") : Charset.forName("UTF-8");
			try {
				OutputStream out = sSocket.getOutputStream();
				out.write(text.getBytes(cs));
				out.flush();
				return true;
			} catch (IOException e) {
				Log.w(TAG, "print failed", e);
				closeSocket();
				return false;
			}
		}
	}

	/** The receipt of an order as plain text, lines of at most 32 columns. */
	public static String getPrintContent(OrderInfo order) {
		String line = "--------------------------------\n";
		StringBuilder sb = new StringBuilder();
		sb.append("订单编号：").append(s(order.getOrder_number())).append('\n');
		sb.append("下单时间：").append(s(order.getCtime())).append('\n');
		sb.append(line).append("商品\n");
		if (order.getItem() != null) {
			for (OrderFoodInfo food : order.getItem()) {
				sb.append(s(food.getTitle())).append(" x").append(s(food.getQuantity()))
						.append("  ￥").append(s(food.getPrice())).append('\n');
			}
		}
		sb.append(line);
		sb.append("餐盒费：￥").append(s(order.getLunchbox_fee())).append('\n');
		sb.append("优惠：￥").append(s(order.getOffset())).append('\n');
		sb.append("合计：￥").append(s(order.getTotal_amount())).append('\n');
		sb.append(line);
		sb.append("姓名：").append(s(order.getPre_name())).append('\n');
		sb.append("电话：").append(s(order.getPre_tel())).append('\n');
		sb.append("地址：").append(s(order.getUser_addr())).append('\n');
		sb.append("备注：").append(s(order.getRemark())).append('\n');
		sb.append("\n\n\n");
		return sb.toString();
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}

	private static void closeSocket() {
		if (sSocket != null) {
			try {
				sSocket.close();
			} catch (IOException ignored) {
			}
			sSocket = null;
			sAddress = null;
		}
	}

	private void loadBonded() {
		mBonded.clear();
		if (mAdapter.getBondedDevices() != null) {
			mBonded.addAll(mAdapter.getBondedDevices());
		}
		mUnbonded.removeAll(mBonded);
	}

	/** Hands copies of both lists to the listener (it may change its own). */
	private void report() {
		if (mListener != null) {
			mListener.IXAddBluetoothDevices(new ArrayList<BluetoothDevice>(mUnbonded),
					new ArrayList<BluetoothDevice>(mBonded));
		}
	}

	private void register() {
		if (mRegistered) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		mContext.registerReceiver(mReceiver, filter);
		mRegistered = true;
	}

	private void unregister() {
		if (mRegistered) {
			mContext.unregisterReceiver(mReceiver);
			mRegistered = false;
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED
							&& !mUnbonded.contains(device)) {
						mUnbonded.add(device);
						report();
					}
				} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
					loadBonded();
					report();
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					report();
					unregister();
				} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
						if (mListener != null) {
							mListener.IXBluetoothState(state == BluetoothAdapter.STATE_ON);
						}
						if (!mAdapter.isDiscovering()) {
							unregister();
						}
					}
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no bluetooth permission", e);
			}
		}
	};

	public interface IXBluetoothListener {
		/** Bluetooth was switched on (true) or off. */
		void IXBluetoothState(boolean open);

		/** The devices found so far that are not bonded, and the bonded ones. */
		void IXAddBluetoothDevices(ArrayList<BluetoothDevice> unbonded, ArrayList<BluetoothDevice> bonded);
	}
}
