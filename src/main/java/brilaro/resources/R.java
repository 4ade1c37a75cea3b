package brilaro.resources;

public final class R {

    private R() {
    }

}
