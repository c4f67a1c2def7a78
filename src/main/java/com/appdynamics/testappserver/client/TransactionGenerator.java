/*
 * Runs a load test described by an XML file: it parses the file into a LoadConfiguration, starts
 * the HTTP servers, replays the configured servlet request patterns and then opens the servlet end
 * points. Normal requests always run inline. Slow, error and stalled requests either run inline
 * after each pattern's normal batch or fire from a shared daemon Timer at fixed minute intervals.
 * After setup the calling thread parks in a sleep loop. With no arguments, main prompts for file
 * names on standard input and runs each one through a fresh instance.
 */
package com.appdynamics.testappserver.client;

import com.appdynamics.testappserver.client.config.ExecutionType;
import com.appdynamics.testappserver.client.config.LoadConfigParser;
import com.appdynamics.testappserver.client.config.LoadConfiguration;
import com.appdynamics.testappserver.client.config.ServletEndPointConfig;
import com.appdynamics.testappserver.client.config.ServletLoadPatternConfiguration;
import com.appdynamics.testappserver.memory.CollectionLeak;
import com.appdynamics.testappserver.runtime.BadRequestSchedule;
import com.appdynamics.testappserver.runtime.Sleep;
import com.appdynamics.testappserver.runtime.TransactionCounterMBean;
import com.appdynamics.testappserver.runtime.http.HTTPServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TransactionGenerator {
    /**
     * Line source for interactive mode only.
     */
    private BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
    /**
     * The second argument makes the timer thread a daemon, so scheduled tasks alone do not keep
     * the JVM running; one thread runs every task scheduled by this instance, one after another.
     */
    private Timer scheduler = new Timer("AppServer Scheduler", true);

    public void generateLoad(String configFile) throws Exception {
        LoadConfigParser loadConfigParser = new LoadConfigParser(configFile);
        loadConfigParser.parse();
        LoadConfiguration  loadConfig = loadConfigParser.getLoadConfiguration();
        // The returned instance is discarded; the call is made only for its effect, before any
        // request is sent.
        TransactionCounterMBean.getInstance();
        // Boolean.getBoolean reads a system property and is true only when it equals "true" in any
        // letter case, e.g. -Denable.collection.leak=true.
        if(Boolean.getBoolean("enable.collection.leak")){
            new CLeak().start();
        }

        //execute
        System.out.println("Load Generator Started at["+new Date(System.currentTimeMillis())+"]");
        HTTPServer.startHTTPServers();
        // Patterns go first: with times-executed 0 and at least one pattern, runLoadPatterns never
        // returns, so the end points below are never opened.
        if(loadConfig.getServletLoadConfig() != null){
            runLoadPatterns(loadConfig.getServletLoadConfig(),loadConfig.getTimesExecution(), loadConfig.getSecondsBetweenRequests());
        }
        if(loadConfig.getServletEndPointConfig() != null){
            // This call blocks until a byte arrives on standard input, so the sleep loop below
            // starts only after that.
            runServletEndPoints(loadConfig.getServletEndPointConfig());
        }
        Thread.sleep(1000);
        System.out.println("Press Control - C to exit....");
        try{
            // The loop ends only if sleep throws, for example when this thread is interrupted; the
            // catch then waits 65 seconds and one byte of input before generateLoad returns.
            while(true){
                Thread.sleep(600000);
            }
        }catch(Exception ex){
            System.out.println("Waiting for the metrics to be sent...");
            Thread.sleep(65000);
            System.out.println("Press Enter to Exit...");
            System.in.read();
        }
    }

    /**
     * Timer tasks are set up first because the loop below may never return. With times-executed of
     * 0 and at least one pattern, the patterns run forever; a value N above 0 runs them N times.
     * The scheduled tasks keep running either way.
     */
    private void runLoadPatterns(ServletLoadPatternConfiguration[] servletLoadPatterns,int timesExecution, int secondsBetweenRequests) throws Exception{
        //setup the schedule tasks first
        for(ServletLoadPatternConfiguration servletLoadPattern : servletLoadPatterns){
            scheduleBadRequests(servletLoadPattern, secondsBetweenRequests);
        }
        // Without this guard, an empty array with times-executed 0 would loop forever doing
        // nothing.
        if(servletLoadPatterns.length > 0){
            for(int i=0;timesExecution == 0 || i < timesExecution;i++){
                runServletLoadPatterns(servletLoadPatterns, secondsBetweenRequests);
            }
        }
    }

    /**
     * Patterns run in array order; each one sends its normal batch first, then any unscheduled
     * slow, error and stalled requests, in that order.
     */
    private void runServletLoadPatterns(ServletLoadPatternConfiguration[] servletLoadPatterns, int secondsBetweenRequests){
        for(ServletLoadPatternConfiguration servletLoadPattern : servletLoadPatterns){
            //first do normal requests
            for(int i=0;i<servletLoadPattern.getNormalRequests();i++){
                ServletPatternExecutor servletPatternExecutor = new ServletPatternExecutor(servletLoadPattern, ExecutionType.NORMAL);
                servletPatternExecutor.execute();
                // The pause is given in milliseconds: secondsBetweenRequests 2 passes 2000 after
                // each request, so five normal requests pass 10000 in total.
                Sleep.sleep(secondsBetweenRequests * 1000);
                System.out.println("Executed Servlet Normal Load Pattern ["+ servletLoadPattern.getName()+"] Counter ["+(i+1)+"]");
            }
            // This test is the negation of the one in scheduleBadRequests, so each kind runs
            // either on the timer or here, never both.
            if(!servletLoadPattern.isSlowRequestsScheduled()){
                runBadRequests(servletLoadPattern.getSlowRequests(), servletLoadPattern, ExecutionType.SLOW, " Slow ", secondsBetweenRequests);
            }
            if(!servletLoadPattern.isErrorRequestsScheduled()){
                runBadRequests(servletLoadPattern.getErrorRequests(), servletLoadPattern, ExecutionType.ERROR, " Error ", secondsBetweenRequests);
            }
            if(!servletLoadPattern.isStalledRequestsScheduled()){
                runBadRequests(servletLoadPattern.getStalledRequests(), servletLoadPattern, ExecutionType.STALLED, " Stalled ", secondsBetweenRequests);
            }
        }
    }

    private void scheduleBadRequests(ServletLoadPatternConfiguration servletLoadPattern, int secondsBetweenRequests){
        if(servletLoadPattern.isSlowRequestsScheduled()){
            System.out.println("Scheduling Slow Requests at [" + servletLoadPattern.getSlowReqScheduleIntervalMins()
                    + "] minutes  for [" + servletLoadPattern.getName() + "]");
            TimerTask slowReqTask = new BadRequestSchedule(servletLoadPattern.getSlowRequests(), servletLoadPattern, ExecutionType.SLOW, " Slow ", secondsBetweenRequests);
            // For example, 5 minutes gives 5 * 60 * 1000 = 300000 ms. The value is both the
            // initial delay and the period, so the first run comes one interval after scheduling,
            // and fixed-rate timing lets late runs catch up.
            long slowReqSchedule = servletLoadPattern.getSlowReqScheduleIntervalMins() * 60 * 1000;
            scheduler.scheduleAtFixedRate(slowReqTask, slowReqSchedule, slowReqSchedule);
        }
        if(servletLoadPattern.isErrorRequestsScheduled()){
            System.out.println("Scheduling Error Requests at [" + servletLoadPattern.getErrorReqScheduleIntervalMins()
                    + "]  minutes for [" + servletLoadPattern.getName() + "]");
            TimerTask errorReqTask = new BadRequestSchedule(servletLoadPattern.getErrorRequests(), servletLoadPattern, ExecutionType.ERROR, " Error ", secondsBetweenRequests);
            long errorReqSchedule = servletLoadPattern.getErrorReqScheduleIntervalMins() * 60 * 1000;
            scheduler.scheduleAtFixedRate(errorReqTask, errorReqSchedule, errorReqSchedule);
        }
        if(servletLoadPattern.isStalledRequestsScheduled()){
            System.out.println("Scheduling Stalled Requests at [" + servletLoadPattern.getStalledReqScheduleIntervalMins()
                    + "] minutes for [" + servletLoadPattern.getName() + "]");
            TimerTask stalledReqTask = new BadRequestSchedule(servletLoadPattern.getStalledRequests(), servletLoadPattern, ExecutionType.STALLED, " Stalled ", secondsBetweenRequests);
            long stalledReqSchedule = servletLoadPattern.getStalledReqScheduleIntervalMins() * 60 * 1000;
            scheduler.scheduleAtFixedRate(stalledReqTask, stalledReqSchedule, stalledReqSchedule);
        }
    }

    /**
     * A totalRequests of zero or less sends nothing; pacing and logging match the normal batch.
     */
    private void runBadRequests(int totalRequests, ServletLoadPatternConfiguration servletLoadPattern, ExecutionType type, String typeStr, int secondsBetweenRequests){
        for(int i=0;i<totalRequests;i++){
            ServletPatternExecutor servletPatternExecutor = new ServletPatternExecutor(servletLoadPattern, type);
            servletPatternExecutor.execute();
            Sleep.sleep(secondsBetweenRequests * 1000);
            // typeStr carries its own spaces, so the log reads "Executed Servlet Slow Load Pattern
            // [...]".
            System.out.println("Executed Servlet"+typeStr+" Load Pattern ["+ servletLoadPattern.getName()+"] Counter ["+(i+1)+"]");
        }
    }

    private void runServletEndPoints(ServletEndPointConfig[] servletEndPointConfig) {
        if(servletEndPointConfig.length > 0){
            try{
                new HTTPServer(servletEndPointConfig);
            }catch(IOException ioe){
                ioe.printStackTrace();
                // If the server cannot start, the whole process exits with status -1.
                System.exit(-1);
            }
            try{
                // Blocks until one byte arrives on standard input or the stream ends; any error is
                // ignored.
                System.in.read();
            }catch(Throwable t){}
        }
    }

    public void interactive() throws IOException {
        prompt();
        // readLine returns null at end of input, which ends the loop.
        for(String s = reader.readLine() ; s != null; s = reader.readLine()){
            try {
                // Blank or whitespace-only lines are skipped, but the prompt is shown again.
                if (!s.trim().equals("")) {
                    handleCommand(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            prompt();
        }
    }

    private void prompt(){
        System.out.print("Enter Name of file:>");
    }

    /**
     * Each file gets a new instance with its own timer, and any exception is printed so the
     * interactive loop survives. Because generateLoad blocks in its sleep loop, the next prompt
     * appears only after that call returns or throws.
     */
    public void handleCommand(String command) {
        try{
            new TransactionGenerator().generateLoad(command);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Throwable{
        if(args.length == 0){
            new TransactionGenerator().interactive();
        }else {
            // Only the first argument is used, as the config file path.
            new TransactionGenerator().generateLoad(args[0]);
        }
    }

    /**
     * Runs CollectionLeak.main_ on its own thread so that generateLoad carries on; an exception is
     * printed and ends only this thread.
     */
    private static class CLeak extends Thread{
        @Override
        public void run(){
            try{
                CollectionLeak.main_(new String[0]);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
