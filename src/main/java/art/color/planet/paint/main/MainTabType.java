/*
 * Lists the four main tabs, each carrying a lowercase string key returned by getName.
 */
package art.color.planet.paint.main;

public enum MainTabType {

    LIBRARY("library"),
    DAILY("daily"),
    MYART("myart"),
    SETTINGS("settings");

    public String name;

    MainTabType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
