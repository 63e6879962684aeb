package com.elmerio.xichelapp.entity;

/**
 * The modification time stamp of a record; same shape as Created (sec, usec).
 */
public class Modified extends Created {
}
