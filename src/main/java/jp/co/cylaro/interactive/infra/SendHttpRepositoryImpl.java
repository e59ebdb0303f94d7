/*
 * Sends one beacon Event as an HTTP request through Retrofit. The base URL, path, query map and
 * connect timeout all come from the event's URI. Any HTTP response is reported through
 * listener.onSuccess with its status code and message. Transport errors, and exceptions raised
 * while building the request, are reported through onFailure with only a message.
 */
package jp.co.cylaro.interactive.infra;

import java.util.concurrent.TimeUnit;

import jp.co.cylaro.interactive.commons.LOG;
import jp.co.cylaro.interactive.domain.publish.BeaconPublisher;
import jp.co.cylaro.interactive.domain.publish.Event;
import jp.co.cylaro.interactive.domain.publish.SendRepository;
import jp.co.cylaro.interactive.domain.publish.SendService;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SendHttpRepositoryImpl implements SendRepository {

    public SendHttpRepositoryImpl() {
    }

    @Override
    public void send(Event event, final BeaconPublisher.SendListener listener) {
        // LOG.d has an empty body, so this line writes nothing.
        LOG.d("pusblish to " + event);
      try {
            // A new client is built for every event, with only the connect timeout set, in
            // seconds. No callbackExecutor is given, so on Android Retrofit delivers the callbacks
            // on the main thread.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(event.getURI().getBaseUrl())
                    .client(new OkHttpClient.Builder()
                            .connectTimeout(event.getURI().getBeaconTimeout(), TimeUnit.SECONDS)
                            .build())
                    .build();
            SendService s = retrofit.create(SendService.class);
            Call<Void> req = s.send(event.getURI().getPath(), event.getURI().getQueryMap());
            req.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Retrofit calls onResponse for every HTTP status, so a 404 or 500 also
                    // arrives here as onSuccess with that code.
                    listener.onSuccess(new jp.co.cylaro.interactive.domain.publish.Response(new jp.co.cylaro.interactive.domain.publish.Response.Status(response.code()), new jp.co.cylaro.interactive.domain.publish.Response.Text(response.message())));
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    listener.onFailure(new jp.co.cylaro.interactive.domain.publish.Response(new jp.co.cylaro.interactive.domain.publish.Response.Text(t.getMessage())));
                }
            });
        } catch (Exception e) {
            // Synchronous failures, such as Retrofit rejecting the base URL, are reported through
            // the same onFailure path instead of being thrown.
            listener.onFailure(new jp.co.cylaro.interactive.domain.publish.Response(new jp.co.cylaro.interactive.domain.publish.Response.Text(e.getMessage())));
        }
    }

    @Override
    public boolean ensure() {
        // This always returns true.
        return true;
    }
}
