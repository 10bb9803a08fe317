/*
 * Handles the "start_manager" command by first calling each manager's provider getter and the
 * schedule context getter so they load before requests need them. It then opens a schedule link
 * output session and loads the mobile configuration by reflection. Finally it replies with the
 * plain text "true".
 */
package com.fr.schedule.web;

import com.fr.base.ChartPreStyleServerManager;
import com.fr.base.ConfigManager;
import com.fr.file.CacheManager;
import com.fr.file.DatasourceManager;
import com.fr.file.FunctionManager;
import com.fr.form.ui.WidgetManager;
import com.fr.fs.schedule.ScheduleContextImpl;
import com.fr.fs.schedule.ScheduleLinkOutputDAO;
import com.fr.privilege.PrivilegeManager;
import com.fr.stable.StableUtils;
import com.fr.web.core.A.VB;
import com.fr.web.core.A.x;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 集群启动时，激发所有的Manager预先加载好
 */
public class ClusterStartMainManagersAction extends x {

    public ClusterStartMainManagersAction() {

    }


    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Throwable is caught and dropped, so a failing manager stops the later loads but still
        // ends in the same reply.
        try{
            ConfigManager.getProviderInstance();
            DatasourceManager.getProviderInstance();
            ChartPreStyleServerManager.getProviderInstance();
            WidgetManager.getProviderInstance();
            FunctionManager.getProviderInstance();
            CacheManager.getProviderInstance();
            PrivilegeManager.getProviderInstance();
            ScheduleContextImpl.getInstance();

            // This opens a session, not just getting the instance, and so comes after the context
            // above has loaded.
            ScheduleLinkOutputDAO.getInstance().createSession();
            VB.G();

            // 通过反射加载手机端配置
            StableUtils.invokeMethod("com.fr.mobile.FMobileConfig", "getProviderInstance");
        }catch (Throwable ignore){

        }

        // This runs outside the try, so the caller gets "true" whether or not loading succeeded.
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write("true");
        writer.flush();
        writer.close();
    }

    public String getCMD() {
        return "start_manager";
    }


}
