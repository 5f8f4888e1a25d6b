/*
 * Main activity, with its layout bound through the InjectLayer annotation, and Init only defers to
 * the base class. isSignature tells whether the app's first signing certificate has the Android
 * debug subject.
 */
package com.zalnevio.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.xtools.ioc.inject.InjectLayer;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

@InjectLayer(R.layout.activity_main)
public class MainActivity extends BaseActivity {

	boolean debug;

	@Override
	public void Init() {
		super.Init();
	}

	public boolean isSignature() {
		try {
			/** 读取签名信息 **/
			PackageInfo pkgInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			/** 读取本地signature **/
			Signature signature = pkgInfo.signatures[0];

			/** 生成公钥证书 **/
			CertificateFactory factory = CertificateFactory.getInstance("");

			X509Certificate cert = (X509Certificate) factory
					.generateCertificate(new ByteArrayInputStream(signature
							.toByteArray()));

			// Only a subject name containing the standard debug-key subject counts as debug. Any
			// other certificate returns false.
			if (cert.getSubjectDN().toString()
					.contains("CN=Android Debug, O=Android, C=US")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any failure while reading the package signature or parsing the certificate is
			// reported as true, the same answer as a debug certificate.
			return true;
		}

	}

}
