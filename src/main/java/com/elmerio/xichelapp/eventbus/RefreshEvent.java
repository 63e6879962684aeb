/*
 * Refresh signal that names a target class and carries an optional string parameter. The parameter
 * stays null when the one-argument constructor is used.
 */
package com.elmerio.xichelapp.eventbus;

public class RefreshEvent {

    private final String className;
    private String eventParam;

    public RefreshEvent(String className) {
        this.className = className;
    }

    public RefreshEvent(String className, String eventParam) {
        this.className = className;
        this.eventParam = eventParam;
    }

    public String getClassName() {
        return className;
    }

    public String getEventParam() {
        return eventParam;
    }

    /**
     * Returns false for a null argument, and also when eventParam is null, because a non-null
     * string never equals null; equalsParam("a") is true only when eventParam is "a".
     */
    public boolean equalsParam(String param){
        if(param == null){
            return false;
        }
        return param.equals(eventParam);
    }
}
