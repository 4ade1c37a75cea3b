/*
 * Supplies build and device details for running off-device, mostly as fixed strings. The only
 * value read at runtime is the version code, which the constructor scans from pom.xml in the
 * working directory. The setters let callers replace that code and the package name afterwards.
 * The advertising-id request answers at once with a fixed id.
 */
package net.renroria.mobile.android.buildinfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents the build info and configuration.
 */
public class DesktopBuild implements ApplicationBuildInterface {

    /**
     * Zero unless the constructor finds a version tag or setAppVersionCode is called.
     */
    private int appVersionCode;
    private String packageName = "net.renroria.mobile.android";

    public DesktopBuild() {
        // Takes the first trimmed line starting with either version tag, parses the first
        // optionally signed run of digits, then stops; for <app.version.code>42</app.version.code>
        // the result is 42. A missing file or a number too large for int prints an error and
        // leaves 0; a file with no matching line leaves 0 silently.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader("pom.xml"))) {
            String line;
            while( (line=bufferedReader.readLine()) != null) {
                line = line.trim();
                if( line.startsWith("<app.version.code>") || line.startsWith("<app.version.code.next>") ) {
                    Pattern p = Pattern.compile("-?\\d+");
                    Matcher m = p.matcher(line);
                    if(m.find()) {
                        this.appVersionCode = Integer.valueOf(m.group());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Failed to read version info from pom.xml");
        }
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    // Fixed placeholder values for running on desktop.
    public String getManifacturer(){
        return "DELL";
    }
    public String getModel(){
        return "300-500";
    }
    public String getOperatingSystem(){
        return "WINDOWS 7";
    }
    /**
     * Fixed string, independent of appVersionCode.
     */
    public String getAppVersion(){
        return "3.1";
    }
    @Override
    public int getAppVersionCode(){
        return this.appVersionCode;
    }
    @Override
    public boolean isDebug(){
        return false;
    }
    @Override
    public boolean isAmazon(){
        return false;
    }

    @Override
    public boolean isFirstSession() {
        return false;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Calls onAdvertisingIdReceived synchronously on the caller's thread with a fixed id, never
     * onError; a null listener is ignored.
     */
    public void getGoogleAdvertisingId(ApplicationBuildInterface.GoogleAdvertisingIdListener listener) {
        if (listener != null) {
            listener.onAdvertisingIdReceived("test-google-ad-id");
        }
    }

    public boolean isFreshInstall() {
        return false;
    }

    @Override
    public int getSdkInt() {
        // Returns a fixed negative value regardless of the host.
        return -999;
    }

    public String getSdk() {
        return "Desktop SDK";
    }

    public String getCodename() {
        return "Desktop Codename";
    }

    public String getBrand() {
        return "Desktop Brand";
    }

    public String getDevice() {
        return "Desktop Device";
    }

    public String getDisplay() {
        // Unlike the neighbouring getters, this one returns null, so callers must handle it.
        return null;
    }

    public String getProduct() {
        return "Desktop Product";
    }

    public String getId() {
        return "Desktop ID";
    }

    public String getBoard() {
        return "Desktop Board";
    }

    public String getHardware() {
        return "Desktop Hardware";
    }

    public String getCpuAbi1() {
        return "Desktop CPU ABI 1";
    }

    public String getCpuAbi2() {
        return "Desktop CPU ABI 2";
    }

    public String getBootloader() {
        return "Desktop Bootloader";
    }

    public String getUser() {
        return "Desktop User";
    }

    public String getHost() {
        return "Desktop Host";
    }

    public String getTags() {
        return "Desktop Tags";
    }

    public String getType() {
        return "Desktop Type";
    }

}
