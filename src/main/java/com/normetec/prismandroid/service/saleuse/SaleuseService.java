package com.normetec.prismandroid.service.saleuse;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The salt spreader's service; the screens bound to it stop it through its binder.
 */
public class SaleuseService extends Service {

	public class SaleuseBinder extends Binder {

		public void stop() {
			// A bound service is only destroyed once no client remains bound, even after stopSelf.
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new SaleuseBinder();
	}
}
