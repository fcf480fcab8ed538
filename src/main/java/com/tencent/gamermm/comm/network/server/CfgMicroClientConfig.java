/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.tencent.gamermm.comm.network.server;

public class CfgMicroClientConfig {
}
