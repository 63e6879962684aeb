// Stand-in for afinal (net.tsz.afinal): not the maker's code, written from the app's callers.
// Gives an entity's table a name of its own (else FinalDb uses the class name with '.' as '_').
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
