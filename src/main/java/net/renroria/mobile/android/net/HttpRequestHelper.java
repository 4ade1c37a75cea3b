/*
 * Adds the client parameters and headers that outgoing requests may need. The client_os and
 * client_app_version parameters are built from build info on first use. They are cached both as a
 * map and as an encoded string, so map-based requests and bare URLs share the same values. Callers
 * can save headers at any time, and headers are added only to requests that ask for mandatory
 * headers.
 */
package net.renroria.mobile.android.net;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.util.http.HttpParametersUtils;

public class HttpRequestHelper {

    private Map<String, String> mandatoryParams;

    private Map<String, String> mandatoryHeaders;

    private String mandatoryParamsString;

    private ApplicationBuildInterface buildInfo;

    public HttpRequestHelper(Logger log, ApplicationBuildInterface buildInfo) {
        this.buildInfo = buildInfo;
    }
    
    private void initialize() {
    	// A non-null map means setup has already run, so later calls reuse the cached values and
    	// buildInfo is read only once.
    	if (this.mandatoryParams != null)
    		return;
    	
    	this.mandatoryParams = new HashMap<String, String>();
        // For example, a non-Amazon build with version code 42 gives client_os=android and
        // client_app_version=42.
        this.mandatoryParams.put("client_os", buildInfo.isAmazon() ? "amazon" : "android");
        this.mandatoryParams.put("client_app_version", buildInfo.getAppVersionCode() + "");
    	this.mandatoryParamsString = HttpParametersUtils.convertHttpParameters(this.mandatoryParams);    	
    }

    public void addMandatoryClientParameters(HttpRequest httpRequest) {

    	initialize();
    	
        if (!httpRequest.isParametersMandatory())
            return;

        for (String key : this.mandatoryParams.keySet())
            httpRequest.addParameter(key, this.mandatoryParams.get(key));
    }

    public String addMandatoryClientParameters(String url) {
    	initialize();
        return HttpParametersUtils.bindUrlWithParameters(url, this.mandatoryParamsString);
    }

    public void addMandatoryClientHeaders(HttpRequest httpRequest, Request.Builder httpRequestBuilder) {

        if(this.mandatoryHeaders == null)
            return;

        if (!httpRequest.isHeadersMandatory())
            return;

        for (String key : mandatoryHeaders.keySet())
            httpRequestBuilder.addHeader(key, mandatoryHeaders.get(key));
    }

    public void saveMandatoryClientHeader(String key, String value) {
        if(this.mandatoryHeaders == null)
            this.mandatoryHeaders = new HashMap<String, String>();

        // A later value for the same key replaces the earlier one.
        this.mandatoryHeaders.put(key, value);
    }
    
}
