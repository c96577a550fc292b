/*
 * Runs one investment calculation off the main thread and reports the outcome to a ResultCallback.
 * doInBackground hands the first Investment to Calculator.calculateInvestment and turns known
 * failures into messages kept in fetchError. onPostExecute then calls onQuoteLoaded, which marks
 * the task finished, closes any showing progress dialog and calls onError or onResult.
 * onPreExecute waits half a second on a side thread before posting the dialog through the handler,
 * and the finished flag stops it from appearing once the work is done, so quick calculations show
 * no dialog.
 */
package com.talnenix.meldetro.view.compound;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.investment.Calculator;
import app.investment.FinanceUtils;
import app.investment.Investment;

import com.talnenix.meldetro.R;

import java.io.FileNotFoundException;
import java.net.UnknownHostException;

/**
 * Raw AsyncTask: execute must be given an Investment[] array, since doInBackground casts the
 * parameter array to that type.
 */
public class QuoteFetchTask extends AsyncTask {
	public ProgressDialog progressDialog;
	/**
	 * Written on the background thread and read in onQuoteLoaded; any non-null value sends the
	 * task to onError instead of onResult.
	 */
	private Exception fetchError;
	/**
	 * The callback must also be an AppCompatActivity, because fetchQuote casts it to one for the
	 * network check.
	 */
	ResultCallback callback;
	private final Handler handler;
	private final Context context;
	private boolean finished;

	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		} // ignore dismiss error
	}

	/**
	 * With no parameters it returns null and leaves fetchError unset, so onQuoteLoaded reports
	 * onResult(null).
	 */
	protected Investment fetchQuote(Investment... params) {
		if (params.length > 0) {
			Investment q = params[0];
			// A failed network check does not stop the attempt; the error stays set, so it is
			// reported even if the calculation then returns.
			if (!FinanceUtils.isNetworkAvailable(((AppCompatActivity) callback).getApplicationContext())) {
				fetchError = new Exception(this.context.getString(R.string.you_are_not_connected_to_the_internet));
			}
			try {
				return Calculator.calculateInvestment(q);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				fetchError = new Exception(this.context.getString(R.string.data_error_check_your_symbol_));
			} catch (UnknownHostException e) {
				e.printStackTrace();
				fetchError = new Exception(this.context.getString(R.string.could_not_get_connection));
			} catch (Exception e) {
				fetchError = e;
				e.printStackTrace();
			}
			// finished and dismissProgress are reached here only on failure; onQuoteLoaded runs
			// them again in every case.
			finished = true;
			dismissProgress();
		}
		return null;
	}

	protected void onQuoteLoaded(Investment obj) {
		// The task is over either way, so the pending progress dialog is stopped first.
		finished = true;
		dismissProgress();
		if (fetchError != null) {
			this.callback.onError(fetchError);
		} else {
			super.onPostExecute(obj);
			this.callback.onResult((Investment) obj);
		}
	}

    public QuoteFetchTask(Context context, ResultCallback callback) {

        this.callback = callback;
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(
                context.getString(R.string.processing_));
        progressDialog.setMessage(
                context.getString(R.string.please_wait_));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        // The Handler binds to the looper of the constructing thread, which is where the delayed
        // dialog is later shown.
        this.handler = new Handler();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchQuote( (Investment[])params );
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object params) {
        this.onQuoteLoaded( (Investment) params );
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                getHandler(QuoteFetchTask.this).post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped once the task has finished, so a result that arrives within the
                        // delay never shows a dialog.
                        if (!isFinished(QuoteFetchTask.this))
                            progressDialog = ProgressDialog.show(
                                    getContext(QuoteFetchTask.this),
                                    getContext(QuoteFetchTask.this).getString(R.string.in_progress),
                                    getContext(QuoteFetchTask.this).getString(R.string.loading));
                    }
                });
            }
        }).start();
    }

    static boolean isFinished( QuoteFetchTask q ) {
        return q.finished;
    }

    static Context getContext(QuoteFetchTask a ) {
        return a.context;
    }

    static Handler getHandler( QuoteFetchTask a ) {
        return a.handler;
    }

}
