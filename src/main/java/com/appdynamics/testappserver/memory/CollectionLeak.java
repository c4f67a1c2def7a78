/*
 * Records a status for each task it starts, in one static synchronized map that all instances
 * share; each instance has its own five-thread pool and random generator. newTask stores a task as
 * NOT_STARTED and hands it to the pool. The task then overwrites its own entry with STARTED and
 * then FINISHED, so the map keeps one entry per task ever created. main_ creates a task every 100
 * ms and reports the map size.
 */
package com.appdynamics.testappserver.memory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CollectionLeak {
    private enum TaskStatus {NOT_STARTED, STARTED, FINISHED};  
   
    /**
     * Tasks keep Object's identity equals and hashCode, so each instance is a separate map key
     * even when statuses match.
     */
    private class Task implements Runnable {   
        /**
         * Sized from the enclosing instance's generator, 0 to 199 ints, so every task kept as a
         * key also keeps this array reachable.
         */
        private int[] numbers = new int[random.nextInt(200)];
         
        public void run() {   
            int[] temp = new int[random.nextInt(10000)];
            putTaskStatus(this, TaskStatus.STARTED);   
                putTaskStatus(this, TaskStatus.FINISHED);   
        }

        private int[] getNumbers() {
            return numbers;
        }
    }
    
    public ExecutorService exec = Executors.newFixedThreadPool(5);   
	
    // Tasks are never removed from this map, so it keeps growing
    public static Map<Task, TaskStatus> newTaskMap = new HashMap<Task, TaskStatus>();
	
	public static Map<Task, TaskStatus> taskStatusMap = Collections.synchronizedMap(newTaskMap);
    private Random random = new Random();   
    
    public Map<Task, TaskStatus> getTaskStatus() {
		return taskStatusMap;
	}
	
	public String getName() {
		// Appends Test to the full class name, giving
		// com.appdynamics.testappserver.memory.CollectionLeakTest.
		return getClass().getName()+"Test";  		
	}
   
    public void putTaskStatus(Task task, TaskStatus ts) {   
		getTaskStatus().put(task, ts);
	}

	public int getSize(){
		return taskStatusMap.size();
	}
   
    private void doSomeWork() {   
            try {
                System.out.println("Doing some work and sleep");
                Thread.sleep(60 * 1000);   
            } catch (InterruptedException e) {
                e.printStackTrace();
            }   
    }   
    public Task newTask() {   
        Task t = new Task();   
        // The entry is stored before execute, so the task's own STARTED write always finds it
        // already present.
        putTaskStatus(t, TaskStatus.NOT_STARTED);   
        exec.execute(t);
        return t;
    }

    public static void main_(String[] args) throws Exception {
		System.out.println("Starting Task...");
		int i = 1;
		CollectionLeak ml =  getCollectionLeakInstance();
		ml.getTaskStatus();
		Thread.sleep(1000*10);
	   	while (i > 0) {
		    ml.newTask();
			try {
				Thread.sleep(100);
				// Prints once every 1000 iterations, roughly every 100 seconds given the 100 ms
				// sleep.
				if (i%1000 == 0) {
					System.out.println("Map Size ..."+ml.getSize());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;
		}
    }

	public static CollectionLeak getCollectionLeakInstance() {
		return new CollectionLeak();
	}

}
