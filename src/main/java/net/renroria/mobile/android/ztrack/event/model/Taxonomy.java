/*
 * A mutable holder for the five classification slots, set through methods of the same names.
 * kingdom also accepts an int.
 */
package net.renroria.mobile.android.ztrack.event.model;

/**
 * The five classification slots of an event; a slot left null is not sent.
 */
public class Taxonomy {

    public String kingdom;
    public String phylum;
    public String classify;
    public String family;
    public String genus;

    public void kingdom(String kingdom) {
        this.kingdom = kingdom;
    }

    public void kingdom(int kingdom) {
        // Stores the decimal string, so 7 becomes "7".
        this.kingdom = String.valueOf(kingdom);
    }

    public void phylum(String phylum) {
        this.phylum = phylum;
    }

    public void classify(String classify) {
        this.classify = classify;
    }

    public void family(String family) {
        this.family = family;
    }

    public void genus(String genus) {
        this.genus = genus;
    }
}
