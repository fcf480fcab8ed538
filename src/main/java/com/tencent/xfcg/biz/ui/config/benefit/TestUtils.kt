/*
 * Posts hand-written JSON event strings to H5BizLiveData, imitating an H5 page reporting a
 * role-binding result and a successful VIP order. Each payload nests JSON inside strings: the
 * outer object carries event and scene, its data field is a JSON string, and the roleInfo inside
 * it is a further JSON string, so a consumer has to parse three levels. Of the arguments, only
 * scene is inserted into the text.
 */
package com.tencent.xfcg.biz.ui.config.benefit

import com.tencent.xfcg.biz.base.H5BizLiveData

object TestUtils {


    /**
     * The escaping deepens one level with each nested string, so editing a field means matching
     * the backslash count around it.
     */
    fun testBindRole(scene: String, iGameID: String, bizcode: String?) {

        val listData =
            "{\"event\":\"bind_role_res\",\"scene\":\"$scene\",\"data\":\"{\\\"result\\\":1,\\\"iGameID\\\":\\\"95038\\\",\\\"roleInfo\\\":\\\"{\\\\\\\"iGameID\\\\\\\":\\\\\\\"95038\\\\\\\",\\\\\\\"iPlatID\\\\\\\":\\\\\\\"1\\\\\\\",\\\\\\\"szPlatName\\\\\\\":\\\\\\\"安卓(android)\\\\\\\",\\\\\\\"iAreaID\\\\\\\":\\\\\\\"2\\\\\\\",\\\\\\\"szAreaName\\\\\\\":\\\\\\\"手Q\\\\\\\",\\\\\\\"szPartitionID\\\\\\\":\\\\\\\"3437\\\\\\\",\\\\\\\"szPartitionName\\\\\\\":\\\\\\\"3437区火·怪力攻击\\\\\\\",\\\\\\\"szPassword\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"szGOpenID\\\\\\\":\\\\\\\"EXAMPLEOPENID0000000000000000000\\\\\\\",\\\\\\\"szRoleID\\\\\\\":\\\\\\\"EXAMPLEOPENID0000000000000000000\\\\\\\",\\\\\\\"iNeedRegisterChannel\\\\\\\":0,\\\\\\\"szAppID\\\\\\\":\\\\\\\"YOUR_APP_ID\\\\\\\",\\\\\\\"iLoginType\\\\\\\":2,\\\\\\\"szRoleName\\\\\\\":\\\\\\\"TestRole\\\\\\\"}\\\"}\"}"
        // Observers of H5BizLiveData receive the raw string and must parse it themselves.
        H5BizLiveData.get().postValue(listData)
    }

    /**
     * Same payload as the bind test with event order_vip; result 1 stands for the success case
     * this method simulates.
     */
    fun testVipSuccess(scene: String) {

        val listData =
            "{\"event\":\"order_vip\",\"scene\":\"$scene\",\"data\":\"{\\\"result\\\":1,\\\"iGameID\\\":\\\"95038\\\",\\\"roleInfo\\\":\\\"{\\\\\\\"iGameID\\\\\\\":\\\\\\\"95038\\\\\\\",\\\\\\\"iPlatID\\\\\\\":\\\\\\\"1\\\\\\\",\\\\\\\"szPlatName\\\\\\\":\\\\\\\"安卓(android)\\\\\\\",\\\\\\\"iAreaID\\\\\\\":\\\\\\\"2\\\\\\\",\\\\\\\"szAreaName\\\\\\\":\\\\\\\"手Q\\\\\\\",\\\\\\\"szPartitionID\\\\\\\":\\\\\\\"3437\\\\\\\",\\\\\\\"szPartitionName\\\\\\\":\\\\\\\"3437区火·怪力攻击\\\\\\\",\\\\\\\"szPassword\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"szGOpenID\\\\\\\":\\\\\\\"EXAMPLEOPENID0000000000000000000\\\\\\\",\\\\\\\"szRoleID\\\\\\\":\\\\\\\"EXAMPLEOPENID0000000000000000000\\\\\\\",\\\\\\\"iNeedRegisterChannel\\\\\\\":0,\\\\\\\"szAppID\\\\\\\":\\\\\\\"YOUR_APP_ID\\\\\\\",\\\\\\\"iLoginType\\\\\\\":2,\\\\\\\"szRoleName\\\\\\\":\\\\\\\"TestRole\\\\\\\"}\\\"}\"}"
        H5BizLiveData.get().postValue(listData)
    }


}
