/*
 * Lists the four main screens, each tied to a lowercase route string that getRoute returns.
 */
package art.color.planet.paint.main;

public enum MainPage {
    LIBRARY("library"),
    DAILY("daily"),
    MYART("myart"),
    SETTINGS("settings");

    public String route;
    MainPage(String route) {
        this.route = route;
    }
    public String getRoute() {
        return route;
    }
}
