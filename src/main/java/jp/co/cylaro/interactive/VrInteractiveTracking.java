/*
 * Public tracking facade that turns its constructor and call arguments into spec objects and
 * passes all real work to one VrInteractiveTrackingAdapter built in the constructor. The
 * constructors pack the activity, names, opt flag and optional listener into a
 * VrInteractiveTrackingSpec. Each sendBeacon overload builds a VrInteractiveBeaconSpec the same
 * way before handing it on. Opt values are checked by VrOptValidator before they are stored or
 * read under keys formed as vr_opt plus the index. Many wrappers catch any exception, log it and
 * return a neutral value such as false or null instead of throwing.
 */
package jp.co.cylaro.interactive;

import android.app.Activity;

import java.util.Date;

import jp.co.cylaro.interactive.commons.LOG;
import jp.co.cylaro.interactive.domain.ValidationHandlerImpl;
import jp.co.cylaro.interactive.domain.config.Config;
import jp.co.cylaro.interactive.domain.model.OptValues;
import jp.co.cylaro.interactive.domain.model.QueryParameter;
import jp.co.cylaro.interactive.domain.model.VValues;
import jp.co.cylaro.interactive.domain.model.Validator;
import jp.co.cylaro.interactive.logic.VrInteractiveTrackingAdapter;
import jp.co.cylaro.interactive.logic.VrOptValidator;

public class VrInteractiveTracking {
    /**
     * Receives the beacon outcome; of the sendBeacon overloads here, only the two that take both
     * program and a listener call onFailured themselves when the adapter throws.
     */
    public interface OnSendBeaconListener {
        void onSuccess();
        void onFailured();
    }

    /**
     * Only the second constructor puts this listener into the spec, and that constructor never
     * calls it directly.
     */
    public interface OnConstructorListener {
        void onSuccess();
        void onFailured();
    }

    public interface OnLoadConfigListener {
        void onLoadSuccess();
        void onLoadFailed();
    }

    public interface OnSetOptinListener {
        void onFinish();
    }

    public interface OnSetOptoutListener {
        void onFinish();
    }

    public interface OnBeaconlogCountListener {
        @Deprecated
        void onFinish(int count);
    }

    @Deprecated
    public interface OnLoadParamListener {
        @Deprecated
        void onFinish(int index, String value);
    }

    @Deprecated
    public interface OnReloadConfigListener {
        @Deprecated
        void onReloadSuccess();

        @Deprecated
        void onReloadFailured();
    }

    @Deprecated
    public interface OnConnectionListener {
        @Deprecated
        void onComp(String result);
    }

    /**
     * The only delegate, assigned once in a constructor and never replaced, so UUID, opt values, V
     * values and config are all held behind it.
     */
    private VrInteractiveTrackingAdapter adapter;

    /**
     * account is stored as the spec's app name, program as its event name and vUserId as its
     * outside config URL. Nothing here catches exceptions, so a failure in the builder or the
     * adapter reaches the caller.
     */
    public VrInteractiveTracking(Activity activity,
                                 String account,
                                 String program,
                                 String monitorId,
                                 boolean vOptin,
                                 String vUserId) {

        VrInteractiveTrackingSpec spec = new VrInteractiveTrackingSpec.Builder()
                .withActivity(activity)
                .withAppName(account)
                .withEventName(program)
                .withMonitorId(monitorId)
                .withOpt(vOptin)
                .withOutsideConfigURL(vUserId)
                .build();
        this.adapter = new VrInteractiveTrackingAdapter(spec);
    }

    /**
     * Uses the same argument-to-spec mapping as the other constructor and adds the listener to the
     * spec.
     */
    public VrInteractiveTracking(Activity activity,
                                 String account,
                                 String program,
                                 String monitorId,
                                 OnConstructorListener listener,
                                 boolean vOptin,
                                 String vUserId) {

        VrInteractiveTrackingSpec spec = new VrInteractiveTrackingSpec.Builder()
                .withActivity(activity)
                .withAppName(account)
                .withEventName(program)
                .withMonitorId(monitorId)
                .withOpt(vOptin)
                .withOutsideConfigURL(vUserId)
                .withOnConstructorListener(listener)
                .build();
        this.adapter = new VrInteractiveTrackingAdapter(spec);
    }

    @Deprecated
    public void unitTest(String accessKey, String context) {
    }

    public String getUUID() {
        return this.adapter.getUUID();
    }

    public void updateUUID(String uuid) {
        this.adapter.updateUUID(uuid);
    }

    public void replaceUUID() {
        this.adapter.replaceUUID();
    }

    public void clearAllVrOptValue(String accessKey) {
        this.adapter.clearAllVrOptValue();
    }

    /**
     * Checks the index before writing: a validator error or any thrown exception gives false,
     * otherwise the adapter's own result is returned. For example, index 3 stores the value under
     * the key vr_opt3.
     */
    public boolean setVrOptValue(int index, String value) {
        try {
            Validator validator = new VrOptValidator(index, new ValidationHandlerImpl());
            // The result of validate() is read back through the handler's errors(); an exception
            // thrown here is caught below and also yields false.
            validator.validate();

            if (validator.handler().errors()) {
                return false;
            }

            return this.adapter.setOptValue(new QueryParameter("vr_opt" + String.valueOf(index), value));
        } catch (Exception e) {
            LOG.e("setOptValue is Error", e);
            return false;
        }
    }

    /**
     * Unlike the indexed overload, this one does no index validation and no catching, so adapter
     * exceptions reach the caller.
     */
    public void setVrOptValue(OptValues values) {
        this.adapter.setOptValue(values);
    }

    /**
     * Uses the same validation and vr_opt key rule as setVrOptValue; an invalid index or any
     * exception gives null.
     */
    public String getOptValue(int index) {
        try {
            Validator validator = new VrOptValidator(index, new ValidationHandlerImpl());
            validator.validate();

            if (validator.handler().errors()) {
                return null;
            }

            return this.adapter.getOptValue("vr_opt" + String.valueOf(index));
        } catch (Exception e) {
            LOG.e("getOptValue is Error", e);
            return null;
        }
    }

    public void clearAllVValue(String accessKey) {
        this.adapter.clearAllVValue();
    }

    /**
     * Not wrapped in try/catch, so adapter failures reach the caller, unlike getVValue.
     */
    public void setVValue(VValues values) {
        this.adapter.setVValue(values);
    }

    /**
     * Any exception from the adapter is logged and turned into null.
     */
    public String getVValue(String key) {
        try {
            return this.adapter.getVValue(key);
        } catch (Exception e) {
            LOG.e("getVValue is Error", e);
            return null;
        }
    }

    /**
     * monitorId goes to the spec's event name and account to its monitor id, and the identity is
     * fixed to "default". Failures are only logged.
     */
    public void sendBeacon(String monitorId, String account) {
        VrInteractiveBeaconSpec spec = new VrInteractiveBeaconSpec.Builder()
                .withEventName(monitorId)
                .withMonitorId(account)
                .withIdentity("default")
                .build();

        try {
            this.adapter.sendBeacon(spec);
        } catch (Exception e) {
            LOG.e("sendBeacon is Error", e);
        }
    }

    /**
     * Same as the two-argument form, but program becomes the spec's df URL.
     */
    public void sendBeacon(String monitorId, String account, String program) {
        VrInteractiveBeaconSpec spec = new VrInteractiveBeaconSpec.Builder()
                .withEventName(monitorId)
                .withMonitorId(account)
                .withDfUrl(program)
                .withIdentity("default")
                .build();

        try {
            this.adapter.sendBeacon(spec);
        } catch (Exception e) {
            LOG.e("sendBeacon is Error", e);
        }
    }

    /**
     * The listener is placed in the spec, but when the adapter throws this overload only logs, so
     * it does not call onFailured itself.
     */
    public void sendBeacon(String monitorId, String account, OnSendBeaconListener listener) {
        VrInteractiveBeaconSpec spec = new VrInteractiveBeaconSpec.Builder()
                .withEventName(monitorId)
                .withMonitorId(account)
                .withOnSendBeaconListener(listener)
                .withIdentity("default")
                .build();

        try {
            this.adapter.sendBeacon(spec);
        } catch (Exception e) {
            LOG.e("sendBeacon is Error", e);
        }
    }

    /**
     * Unlike the three-argument listener overload, a thrown exception is also reported through
     * listener.onFailured when a listener is given.
     */
    public void sendBeacon(String monitorId, String account, String program, OnSendBeaconListener listener) {
        VrInteractiveBeaconSpec spec = new VrInteractiveBeaconSpec.Builder()
                .withEventName(monitorId)
                .withMonitorId(account)
                .withDfUrl(program)
                .withOnSendBeaconListener(listener)
                .withIdentity("default")
                .build();

        try {
            this.adapter.sendBeacon(spec);
        } catch (Exception e) {
            LOG.e("sendBeacon is Error", e);
            if(listener != null)
            {
                System.out.println("VrInteractiveTracking sendBeacon onFailured");
                listener.onFailured();
            }
        }
    }

    /**
     * vUserId replaces the fixed "default" identity used by the other overloads.
     */
    public void sendBeacon(String monitorId, String account, String program, String vUserId) {
        VrInteractiveBeaconSpec spec = new VrInteractiveBeaconSpec.Builder()
                .withEventName(monitorId)
                .withMonitorId(account)
                .withDfUrl(program)
                .withIdentity(vUserId)
                .build();

        try {
            this.adapter.sendBeacon(spec);
        } catch (Exception e) {
            LOG.e("sendBeacon is Error", e);
        }
    }

    /**
     * Combines the df URL, the listener and a caller-chosen identity. When the adapter throws, the
     * listener is told as in the four-argument listener overload.
     */
    public void sendBeacon(String monitorId, String account, String program, OnSendBeaconListener listener, String vUserId) {
        VrInteractiveBeaconSpec spec = new VrInteractiveBeaconSpec.Builder()
                .withEventName(monitorId)
                .withMonitorId(account)
                .withDfUrl(program)
                .withOnSendBeaconListener(listener)
                .withIdentity(vUserId)
                .build();

        try {
            this.adapter.sendBeacon(spec);
        } catch (Exception e) {
            LOG.e("sendBeacon is Error", e);
            if(listener != null)
            {
                listener.onFailured();
            }
        }
    }

    public void setOptin() {
        this.adapter.setOptIn();
    }

    public void setOptin(OnSetOptinListener listener) {
        this.adapter.setOptIn(listener);
    }

    public void setOptout() {
        this.adapter.setOptOut();
    }

    public void setOptout(OnSetOptoutListener listener) {
        this.adapter.setOptOut(listener);
    }

    /**
     * Not wrapped in try/catch, so adapter exceptions reach the caller.
     */
    public boolean isOptout() {
        return this.adapter.isOptOut();
    }

    /**
     * Failures are only logged; there is no callback to signal them.
     */
    public void loadConfig(String monitorId, String account) {
        try {
            adapter.loadConfig(monitorId, account);
        } catch (Exception e) {
            LOG.e("loadConfig is Error", e);
        }
    }

    /**
     * onLoadFailed is called here only when the adapter call itself throws; any other outcome is
     * reported by the adapter through the same listener.
     */
    public void loadConfig(String monitorId, String account, OnLoadConfigListener listener) {
        try {
            this.adapter.loadConfig(monitorId, account, listener);
        } catch (Exception e) {
            LOG.e("loadConfig is Error", e);
            if(listener != null)
            {
                listener.onLoadFailed();
            }
        }
    }

    public void setConfig(Config config) {
        try {
            this.adapter.setConfig(config);
        } catch (Exception e) {
            LOG.e("setConfig is Error", e);
        }
    }

    /**
     * Logs under the same message as setConfig, so log entries alone do not show which of the two
     * failed.
     */
    public void setVConfig(Config config) {
        try {
            this.adapter.setVConfig(config);
        } catch (Exception e) {
            LOG.e("setConfig is Error", e);
        }
    }

    /**
     * Stores config for one monitorId, unlike the single-argument form.
     */
    public void setConfig(String monitorId, Config config) {
        try {
            this.adapter.setConfig(monitorId, config);
        } catch (Exception e) {
            LOG.e("setConfig is Error", e);
        }
    }

    /**
     * Not wrapped in try/catch, unlike the monitorId overload below.
     */
    public Config getConfigParams() {
        return this.adapter.getConfig();
    }

    public Config getVConfigParams() {
        return this.adapter.getVConfig();
    }

    /**
     * Returns null on any exception, so callers must handle null.
     */
    public Config getConfigParams(String monitorId) {
        try {
            return this.adapter.getConfig(monitorId);
        } catch (Exception e) {
            LOG.e("getConfigParams is Error", e);
            return null;
        }
    }

    /**
     * An exception also gives false, so a false result cannot be told apart from a failed check.
     */
    public boolean isCheckedLoadConfigRunning(String monitorId) {
        try {
            return this.adapter.isCheckedLoadConfigRunning(monitorId);
        } catch (Exception e) {
            LOG.e("isCheckedLoadConfigRunning is Error", e);
            return false;
        }
    }

    public String getSessionID() {
        return this.adapter.getSessionID();
    }

    @Deprecated
    public boolean isPollingEnabled() {
        return false;
    }

    @Deprecated
    public void setPollingEnabled() {
    }

    @Deprecated
    public void setPollingDisabled() {
    }

    @Deprecated
    public void reloadConfig() {
    }

    @Deprecated
    public void reloadConfig(String accessKey) {
    }

    @Deprecated
    public void reloadConfig(OnReloadConfigListener listener) {
    }

    @Deprecated
    public void reloadConfig(String accessKey, OnReloadConfigListener listener) {
    }

    @Deprecated
    public void startPolling(int interval) {
    }

    @Deprecated
    public void stopPolling() {
    }

    @Deprecated
    public void getBeaconlogCount(OnBeaconlogCountListener listener) {
    }

    @Deprecated
    public int getBeaconlogCount() {
        return 0;
    }

    @Deprecated
    public void customConfigParam(String applicationName, String functionName, OnLoadParamListener listener) {
    }

    @Deprecated
    public long getElapsedTimeFromConfigAcquisition() {
        return 0;
    }

    @Deprecated
    public boolean getPolling() {
        return false;
    }

    @Deprecated
    public boolean isOutsideConfigSetting() {
        return false;
    }

    @Deprecated
    public boolean isServerConfigSetting() {
        return false;
    }

    @Deprecated
    public Date getConfigAcquisitionTime() {
        return null;
    }

    @Deprecated
    public String[] getParameter() {
        return null;
    }

    @Deprecated
    public boolean isDuringPolling() {
        return false;
    }

    @Deprecated
    public String sendUrlCheck(String result) {
        return null;
    }
}
