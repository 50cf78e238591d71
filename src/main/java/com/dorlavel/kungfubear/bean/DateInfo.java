/*
 * Declares no fields or methods; it only carries the Serializable marker.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

public class DateInfo  implements Serializable {

}
