/*
 * Empty Serializable class; it declares no fields, so instances hold nothing.
 */
package co.galrovel.beetv.HereNowGeneral;

import java.io.Serializable;

public class Meta implements Serializable {
}
