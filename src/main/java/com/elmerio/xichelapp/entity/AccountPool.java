/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class AccountPool implements Serializable{
}
