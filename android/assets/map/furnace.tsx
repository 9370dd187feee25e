<?xml version="1.0" encoding="UTF-8"?>
<tileset name="furnace" tilewidth="16" tileheight="16" tilecount="2" columns="2">
 <image source="furnace.png" width="32" height="16"/>
 <tile id="0"><properties><property name="furnace" value="1"/></properties></tile>
 <tile id="1"><properties><property name="furnace" value="1"/></properties></tile>
</tileset>
