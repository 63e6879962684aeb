/*
 * Empty marker interface. IMimiUserAuto, IMimiUserAutoDetail and IOrder extend it, so they share
 * one base type.
 */
package com.elmerio.xichelapp.baseView;

public interface IBaseView {
}
