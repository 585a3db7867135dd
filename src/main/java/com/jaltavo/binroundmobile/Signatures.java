package com.jaltavo.binroundmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Signature screen opened by RoundItemEdit with the boolean extra "isDriver". The driver or the
 * customer signs with a finger; the customer also prints a name. Finish writes the signature to
 * getCacheDir()/output.jpg and returns result code 1 with extra "PRINT_NAME"; Cancel returns
 * result code 2.
 */
public class Signatures extends Activity {
	protected SignaturePad signaturePad;
	protected EditText etPrintName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signlayout);

		boolean isDriver = getIntent().getBooleanExtra("isDriver", false);

		signaturePad = new SignaturePad(this);
		((ViewGroup) findViewById(R.id.myview)).addView(signaturePad,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		etPrintName = (EditText) findViewById(R.id.lblPrintName);
		Button btnClear = (Button) findViewById(R.id.btnClear);
		Button btnFinish = (Button) findViewById(R.id.btnFinish);

		// The layout is set up for the customer; the driver neither prints a name nor sees the terms.
		if (isDriver) {
			((TextView) findViewById(R.id.lblDriverCustSign)).setText("Driver Signature");
			findViewById(R.id.lblTerms).setVisibility(View.GONE);
			etPrintName.setVisibility(View.GONE);
			btnClear.setBackgroundResource(R.drawable.changeimagecleardriver);
			btnFinish.setBackgroundResource(R.drawable.changeimagecapturedriver);
		}

		btnClear.setOnClickListener(v -> signaturePad.clear());
		findViewById(R.id.btnCancel).setOnClickListener(v -> {
			setResult(2);
			finish();
		});
		btnFinish.setOnClickListener(v -> {
			try {
				signaturePad.save(new File(getCacheDir(), "output.jpg"));
				Intent data = new Intent();
				data.putExtra("PRINT_NAME", etPrintName.getText().toString());
				setResult(1, data);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "The signature could not be saved", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * White drawing surface that follows the finger with a black line.
	 */
	public static class SignaturePad extends View {
		private final Paint paint = new Paint();
		private final Path path = new Path();

		public SignaturePad(Context context) {
			super(context);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(5f);
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					path.moveTo(event.getX(), event.getY());
					return true;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					path.lineTo(event.getX(), event.getY());
					invalidate();
					return true;
				default:
					return false;
			}
		}

		public void clear() {
			path.reset();
			invalidate();
		}

		/**
		 * Writes what is on the pad, white background included, as a JPEG.
		 */
		public void save(File file) throws Exception {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		}
	}
}
