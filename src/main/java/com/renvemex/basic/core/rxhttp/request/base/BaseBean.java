package com.renvemex.basic.core.rxhttp.request.base;

import java.io.Serializable;

/**
 * Base of every response bean. Serializable, so beans can travel as intent extras.
 */
public class BaseBean implements Serializable {
}
