/*
 * Retrofit callback that takes the Visit returned for the job and stores its hashes as the
 * interceptor's static visit and visitor tokens. It also saves them and the country id to shared
 * preferences through the job's application. A failed request is only logged, leaving every token
 * unchanged.
 */
package unnamed;

import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.Visit;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.SetupVisitJob;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetupVisitCallback implements Callback {

	final SetupVisitJob job;

	public SetupVisitCallback(SetupVisitJob job) {
		this.job = job;
	}

	@Override
	public void success(Object o, Response response) {
		// The body is cast to Visit, so the request must deliver a Visit or null.
		handleVisit((Visit) o, response);
	}


	public void handleVisit(Visit visit, Response response) {
	    // A null visit or a blank hash leaves all tokens and preferences untouched; visitor and
	    // country are checked only after the visit hash is accepted.
	    if (visit != null && StringUtils.isNotBlank(visit.getHash())) {
	        UdemyAPIRequestInterceptor.visitToken = visit.getHash();
	        job.application.addToSharedPref("com.veltaren.android.sa.astronomyStateOfTheA.visit", UdemyAPIRequestInterceptor.visitToken);
	        // The refresh timer is reset only after a valid visit hash is stored.
	        SetupVisitJob.updateVisitRefreshTimer(job.application);
	        // A missing or blank visitor hash keeps the previous visitorToken.
	        if (visit.getVisitor() != null && StringUtils.isNotBlank(visit.getVisitor().getHash())) {
	            UdemyAPIRequestInterceptor.visitorToken = visit.getVisitor().getHash();
	            job.application.addToSharedPref("com.veltaren.android.sa.astronomyStateOfTheA.visitor", UdemyAPIRequestInterceptor.visitorToken);
	        }
	        if(visit.getCountry() != null && StringUtils.isNotBlank(visit.getCountry().getId())){
	            job.application.addToSharedPref("com.veltaren.android.sa.astronomyStateOfTheA.country", visit.getCountry().getId());
	        }
	    }
	}


	@Override
	public void failure(RetrofitError error) {
		L.e(error);
	}


}
