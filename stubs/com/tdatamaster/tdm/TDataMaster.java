// Stand-in for com.tdatamaster.tdm.TDataMaster (skeleton)
package com.tdatamaster.tdm;

public class TDataMaster {
}
